package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.usecase.accountManager.AccountData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
    private val accountSession: AccountSession,
) {
    internal suspend fun currentCourseResume(
        partId: Long,
        expectedAccount: AccountSession.ActiveAccount = accountSession.activeAccount.value,
        restrictToSelectedCourse: Boolean = true,
        loadMissingLessons: Boolean = true,
    ): CourseResume? =
        accountSession.withActiveAccount(expectedAccount) { account ->
            val lessons = database.partDao()
                .getPartsByParentIdForDevice(partId, account.did)
                .filter { it.isLesson }
            if (lessons.isEmpty() && !loadMissingLessons) return@withActiveAccount null
            resumeFromLessons(account, partId, lessons)
        }

    private suspend fun resumeFromLessons(
        account: AccountData,
        courseId: Long,
        lessons: List<PartModel>,
    ): CourseResume? {
        val partDao = database.partDao()
        val studyProgressDao = database.studyProgressDao()
        val sessions = buildList {
            lessons.forEach { lesson ->
                partDao.getPartsByParentIdForDevice(lesson.pid, account.did).forEach { part ->
                    ContentPartIds.sessionId(part.pid)
                        ?.takeIf { part.isAvailableSession() }
                        ?.let { sessionId -> add(ResumeSession(lesson, part, sessionId)) }
                }
            }
        }
        if (sessions.isEmpty()) return null
        val playAccess = hasLocalPlayAccess(account)
        // Ids go out in batches of 900 and the results are merged, so duplicates across batches
        // collapse.
        val completedLessonIds = lessons.map(PartModel::pid).chunked(900)
            .flatMap { ids -> studyProgressDao.getCompletedLessonIds(account.uid, ids) }
            .toSet()
        val completedSessions = sessions.map(ResumeSession::sessionId).distinct().chunked(900)
            .flatMap { ids -> studyProgressDao.getSessions(account.uid, ids) }
            .filter { session -> session.passedTimes > 0 }
            .associateBy { session -> session.sessionId }
        val lastCourse: CourseStateEntity? = studyProgressDao.getCourse(account.uid, courseId)
        // Trust the newest local visit when the synced course pointer is older; otherwise use the pointer.
        val lastExpectedSession = sessions.firstOrNull { session ->
            lastCourse != null && session.sessionId == lastCourse.lastSessionId
        }
        val latestLocalSession = sessions.maxByOrNull(ResumeSession::localVisitAt)
            ?.takeIf { it.localVisitAt > 0L }
        val expectedAt = lastCourse?.lastSessionAt ?: 0L
        // On equal timestamps the synced pointer wins. With no local visits, the pointer is used
        // whenever its session is still listed.
        val useExpected = lastExpectedSession != null &&
            expectedAt >= (latestLocalSession?.localVisitAt ?: 0L)
        val result = (if (useExpected) lastExpectedSession else latestLocalSession)
            ?.takeIf { it.canOpen(playAccess) }
        val resumeAt = if (useExpected) expectedAt else result?.localVisitAt ?: 0L
        // Picks the completed session with the newest completion date; on equal dates the later
        // one in course order wins.
        val acknowledgedSession = sessions.withIndex()
            .filter { (_, session) -> session.sessionId in completedSessions }
            .maxWithOrNull(
            compareBy<IndexedValue<ResumeSession>> { completedSessions[it.value.sessionId]?.date.orEmpty() }
                .thenBy { it.index },
        )
            ?.value
        val acknowledgedDate = acknowledgedSession?.let { completedSessions[it.sessionId]?.date }.orEmpty()
        val resumeDate = result?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(resumeAt)) }
        // Dates compare as yyyy-MM-dd strings, which sort chronologically. With no completed
        // session the acknowledged date is empty, so any formatted resume date wins.
        val result2 = if (resumeDate != null && resumeDate >= acknowledgedDate) {
            result
        } else {
            acknowledgedSession
        }
        // A finished session advances to the next one in course order, but only if that one can be
        // opened; otherwise it stays put.
        val selected = result2
            ?.let { session ->
                if (isUnfinished(completedLessonIds, completedSessions, session)) {
                    session
                } else {
                    sessions.getOrNull(sessions.indexOf(session) + 1)
                        ?.takeIf { candidate -> candidate.canOpen(playAccess) }
                        ?: session
                }
            }
            ?: sessions.firstOrNull { it.canOpen(playAccess) } ?: return null
        val lesson = selected.lesson
        val part = selected.part
        return CourseResume(
            lesson.pid,
            part.pid,
            lesson.title.fa.ifBlank { lesson.title.en },
            part.title.fa.ifBlank { part.title.en },
            sessions.none { isUnfinished(completedLessonIds, completedSessions, it) },
            lesson.indexInParent,
        )
    }

    /**
     * A session counts as finished if either its lesson is completed or it was passed at least
     * once.
     */
    private fun isUnfinished(
        completedLessonIds: Set<Long>,
        completedSessions: Map<Long, SessionCompletionEntity>,
        session: ResumeSession,
    ): Boolean = session.lesson.pid !in completedLessonIds && session.sessionId !in completedSessions

    internal suspend fun canRequestCourseReview(coursePartId: Long): Boolean =
        accountSession.withAccount { account ->
            account?.let {
                // Without an account this is always false.
                database.partDao().isCompletedCoursePartForDevice(coursePartId, it.did)
            } == true
        }

    private fun PartModel.isAvailableSession(): Boolean =
        isLesson || ContentPartIds.canOpenSession(licenses)

}
