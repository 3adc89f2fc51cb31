package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.usecase.accountManager.AccountData

// This file shows part 4 of the class CatalogData. This part holds the checks and
// storage for cached content revisions and the loading of a course with its lessons.
// Members declared in other parts and used here:
// suspend fun treeUpdatedAt(account: AccountData, partId: Long): String?
// private fun <T> row(account: AccountData, type: Resource<T>, id: Long, value: T): CatalogCacheEntity
// fun <T> DataItem<T>.matchingPayload(idOf: (T) -> Long): T?
// private class Resource<T>
// companion object holding COURSE: Resource<Course> and LESSON: Resource<Lesson>
class CatalogData(
    internal val api: AcademyApi,
    private val dao: CatalogCacheDao
) {
    // True when every id is either prefetched or among the previous session's questions,
    // and the revision cached for that session still matches its updatedAt.
    private suspend fun coversQuestions(
        account: AccountData,
        questionIds: List<Long>,
        prefetchedCardIds: Set<Long>,
        previousSession: ContentSession?
    ): Boolean {
        val missing = questionIds.filter { it !in prefetchedCardIds }
        if (missing.isEmpty()) return true
        // Fails when no question is prefetched, even if the previous session holds them all, so
        // the cache only ever tops up a partial prefetch.
        if (missing.size >= questionIds.size) return false
        val previous = previousSession ?: return false
        if (previous.updatedAt.isNullOrBlank()) return false
        val previousIds = previous.questionIds.orEmpty()
        if (!previousIds.containsAll(missing)) return false
        return sessionContentRevision(account, previous) == previous.updatedAt
    }

    suspend fun saveTreeUpdatedAt(account: AccountData, partId: Long, updatedAt: String?) {
        // A blank value clears the stored timestamp instead of saving it.
        if (updatedAt.isNullOrBlank()) {
            dao.remove(account.uid, "tree-updated-at", listOf(partId))
            return
        }
        // An older timestamp never replaces a newer stored one.
        val existing = treeUpdatedAt(account, partId)
        // Timestamps compare as strings, so the order holds only when both share one fixed-width
        // format; an equal value is also skipped.
        if (existing != null && existing >= updatedAt) return
        dao.save(listOf(
            CatalogCacheEntity(account.uid, "tree-updated-at", partId, updatedAt)
        ))
    }

    suspend fun sessionContentRevision(account: AccountData, session: ContentSession): String? {
        // A blank updatedAt gives null even if a row is stored, so such a session never matches.
        if (session.updatedAt.isNullOrBlank()) return null
        return dao.get(account.uid, "opened-session-revision", listOf(session.id))
            .singleOrNull()?.payload
    }

    suspend fun saveSessionContentRevision(account: AccountData, session: ContentSession) {
        sessionContentRevisionRow(account, session)?.let { dao.save(listOf(it)) }
    }

    private fun sessionContentRevisionRow(account: AccountData, session: ContentSession): CatalogCacheEntity? {
        // Without a usable updatedAt no row is built and saving does nothing.
        val updatedAt = session.updatedAt?.takeIf(String::isNotBlank) ?: return null
        return CatalogCacheEntity(
            account.uid,
            "opened-session-revision",
            session.id,
            updatedAt
        )
    }

    suspend fun courseWithLessons(
        account: AccountData,
        courseId: Long
    ): Pair<Course, List<Lesson>>? {
        val response = api.data(account.token, courseId.toString(), "*")
        val course = response.courses.orEmpty()
            .firstNotNullOfOrNull { item -> item.matchingPayload { it.id }?.takeIf { it.id == courseId } }
            ?: return null
        val lessonIdSet = course.lessonIds.orEmpty().toSet()
        val lesson = response.lessons
            .orEmpty()
            .mapNotNull { item -> item.matchingPayload { it.id } }
            .filter { it.courseId == courseId && it.id in lessonIdSet }
            .associateBy { it.id }
        // The course row is cached even when no lessons survive the filter.
        dao.save(
            listOf(row(account, COURSE, course.id, course)) +
                lesson.values.map { row(account, LESSON, it.id, it) }
        )
        // Follows the order of course.lessonIds with duplicates dropped, since toSet keeps
        // first-seen order; ids with no matching lesson are left out.
        return course to lessonIdSet.mapNotNull(lesson::get)
    }
}
