/*
 * Keeps per-account lesson and course progress in the local store. recordPass turns passed
 * sessions into a lesson percentage and saves it only when it rises. It then rebuilds the course
 * percentage from the stored lesson rows and hands that to the course sync. applyLessons merges
 * server lesson rows with pending uploads and stored rows, keeping the higher progress and the
 * earliest finish date. Both read the DAO in chunks of BATCH_SIZE ids.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.LessonCompletionEntity
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.SyncedLesson
import com.talvelio.usecase.accountManager.AccountData

/** Keeps the local study projection in step with account and server progress. */
class StudyProgressProjection(
    database: AppDatabase,
    private val content: SessionContentRepository,
    private val courses: CourseSync,
) {
    private val progress = database.studyProgressDao()

    // Lesson progress only ever moves forward; the course percentage is then
    // recomputed from the stored lessons and handed to the course sync.
    suspend fun recordPass(account: AccountData, lesson: Lesson, date: String?): Boolean {
        // Duplicate ids count once, and the opener exam counts only when it is the sole session:
        // with sessions [5, 7, 5] and opener 5 the result is [7].
        val sessionIds = lesson.sessionIds.orEmpty().distinct().filter { it != lesson.openerExam }.ifEmpty {
            listOfNotNull(lesson.openerExam)
        }
        // A session counts as passed once passedTimes is above zero.
        val passedIds = sessionIds
            .chunked(BATCH_SIZE)
            .flatMap { progress.getSessions(account.uid, it) }
            .filter { it.passedTimes > 0 }
            .mapTo(linkedSetOf()) { it.sessionId }
        val higherLessonProgress = lessonPercentage(sessionIds, passedIds)
        val currentLesson = progress.getLesson(account.uid, lesson.id)
        val localLesson = if (higherLessonProgress > (currentLesson?.progress ?: 0)) {
            // A stored date is kept, and a new date is set only on reaching 100, so partial
            // progress saves a null date.
            val completionDate = currentLesson?.date ?: date.takeIf { higherLessonProgress == 100 }
            LessonCompletionEntity(
                accountId = account.uid,
                lessonId = lesson.id,
                date = completionDate,
                progress = higherLessonProgress,
            ).also { progress.saveLessons(listOf(it)) }
        } else currentLesson
        val course = lesson.courseId?.let { content.cachedCourseForProgress(account, it) }
        val courseLessonIds = course?.lessonIds?.distinct().orEmpty()
        val includesLesson = lesson.id in courseLessonIds
        // With no cached course, or a course that lacks this lesson, there is no course upload,
        // and the result only reports an unsynced lesson row.
        if (course == null || !includesLesson) {
            return localLesson?.isSynced == false
        }
        val db = courseLessonIds
            .chunked(BATCH_SIZE)
            .flatMap { progress.getLessons(account.uid, it) }
            .associate { it.lessonId to it.progress }
        // Lessons follow course order, and a lesson with no stored row counts as 0.
        val coursePercentage = coursePercentage(courseLessonIds.map { db[it] ?: 0 })
        val uploaded = courses.recordProgress(account.uid, course.id, coursePercentage, date)
        // Returns true when the lesson row is unsynced or the course sync's call returns true.
        return localLesson?.isSynced == false || uploaded
    }

    suspend fun applyLessons(
        accountId: String,
        pending: List<LessonCompletionEntity>,
        returned: List<SyncedLesson>,
        uploadAcknowledged: Boolean,
    ): Set<Long> {
        // Server rows with a non-positive id or progress outside 0..100 are dropped before
        // merging.
        val returnedById = returned.filter { it.lessonId > 0L && it.progress in 0..100 }.associateBy { it.lessonId }
        val uploadedById = pending.associateBy { it.lessonId }
        val ids = returnedById.keys + uploadedById.keys
        val stored = ids.chunked(BATCH_SIZE).flatMap {
            progress.getLessons(accountId, it)
        }.associateBy { it.lessonId }
        val merged = ids.mapNotNull { id ->
            val current = stored[id] ?: uploadedById[id]
            val server = returnedById[id]
            if (current == null && server == null) return@mapNotNull null
            val bestProgress = maxOf(current?.progress ?: 0, server?.progress ?: 0)
            val serverFinish = server?.takeIf { it.progress == 100 }?.finishDate?.ifBlank { null }
            // Dates are compared as strings, and the server's finish date is used only at 100 and
            // when not blank.
            val earliestDate = listOfNotNull(current?.date, serverFinish).minOrNull()
            // The server already holds at least this progress and the chosen finish date.
            val serverOwnsProgress = server != null && server.progress >= (current?.progress ?: 0) &&
                (serverFinish == null || earliestDate == serverFinish)
            val uploaded = uploadedById[id]
            // Exact only when the stored row still matches the uploaded snapshot, so edits made
            // after the upload stay unsynced.
            val exactAcknowledgement = uploadAcknowledged && current != null && uploaded != null &&
                uploaded.progress == current.progress && uploaded.date == current.date
            // A lesson with no local row, which is server-only, counts as synced.
            LessonCompletionEntity(
                accountId = accountId,
                lessonId = id,
                date = earliestDate,
                isSynced = current == null || current.isSynced || serverOwnsProgress || exactAcknowledgement,
                progress = bestProgress,
            )
        }
        if (merged.isNotEmpty()) {
            progress.saveLessons(merged)
        }
        // Returns the ids of merged lessons that are now at 100.
        return merged.filter { it.progress == 100 }.mapTo(linkedSetOf()) { it.lessonId }
    }

    companion object {
        private const val BATCH_SIZE = 900

        /** Share of sessions up to the last passed one, rounded up. */
        internal fun lessonPercentage(sessionIds: List<Long>, passedIds: Set<Long>): Int {
            if (sessionIds.isEmpty()) return 0
            val reached = sessionIds.indexOfLast { it in passedIds } + 1
            // Rounds up, for example with four sessions and the second passed last: (200 + 3) / 4
            // = 50, and with three sessions and the first passed: (100 + 2) / 3 = 34.
            return ((reached * 100L + sessionIds.lastIndex) / sessionIds.size).toInt()
        }

        internal fun coursePercentage(lessonPercentages: List<Int>): Int {
            val frontier = lessonPercentages.indexOfLast { it > 0 }
            if (frontier < 0) return 0
            // Every lesson before the last started one counts as 100: [100, 0, 40, 0] gives (200 +
            // 40) / 4 = 60.
            return ((frontier * 100L + lessonPercentages[frontier]) / lessonPercentages.size).toInt()
        }
    }
}
