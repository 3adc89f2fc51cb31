package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.responses.PartsListResponseItem
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.data.source.local.AppDatabase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val api: AcademyApi,
    private val database: AppDatabase,
    private val accountSession: AccountSession,
) {
    /**
     * The parent levels of a part, built from the course → lesson → session
     * hierarchy. A negative id is a course; an id that encodes a session is
     * resolved through that session's course, any other id through its
     * lesson's course. The lesson and session entries are added when they
     * are found in that course.
     */
    suspend fun parentParts(pid: Long): List<PartsListResponseItem> = accountSession.withAccount {
        val catalog = contentCatalog(it)
        // A session-encoded id is checked before the sign, so it is never read as a course or
        // lesson id.
        val sessionId = ContentPartIds.sessionId(pid)
        val hierarchy = when {
            sessionId != null -> courseForSession(catalog, sessionId)
            // The course id is the negated part id, so part -7 means course 7.
            pid < 0L -> courseOverview(catalog, -pid)
            else -> courseForLesson(catalog, pid)
        }
        val courseItem = hierarchy.toCoursePart(catalog)
        val lesson = hierarchy.lessons
            .firstOrNull { lesson ->
                lesson.lesson.id == pid || lesson.sessions.any { it.id == sessionId }
            }
            ?: return@withAccount listOf(courseItem)
        val lessonItem = lesson.toLessonPart(courseItem)
        // The session entry is dropped when no session matches, so the list is course, lesson and
        // then the optional session.
        listOfNotNull(
            courseItem,
            lessonItem,
            lesson.sessions.firstOrNull { it.id == sessionId }?.toSessionPart(lessonItem),
        )
    }

    suspend fun loadWords(lessonId: Long, ids: Collection<Long>) {
        accountSession.withAccount {
            getLesson(it, lessonId)
            loadLexemes(ids)
        }
    }

    // Fetches the lexemes among ids that are not stored yet, 100 ids per request,
    // and saves the ones that came back with text.
    suspend fun loadLexemes(account: AccountData, ids: Collection<Long>) {
        // Non-positive and repeated ids are removed first; 250 distinct ids make requests of 100,
        // 100 and 50.
        ids.filter { it > 0 }.distinct().chunked(100).forEach { batch ->
            val dao = database.wordDao()
            val existing = dao.getExistingIds(batch).toSet()
            val missing = batch.filterNot { it in existing }
            // A batch whose ids are all stored makes no request.
            if (missing.isEmpty()) return@forEach
            val response = api.lexemes(
                account.token,
                missing.joinToString(","),
                "",
            )
            // Returned lexemes that were not requested, or whose text is blank, are not saved.
            database.wordDao().insertAll(
                response.lexemes
                    .filter { it.id in missing && it.text.isNotBlank() }
                    .map { it.toWordEntity() },
            )
        }
    }

    suspend fun updateDuration(lessonId: Long, transcriptUrl: String, seconds: Int) {
        accountSession.withAccount {
            database.partDao().updateDuration(lessonId, transcriptUrl, seconds)
        }
    }
}
