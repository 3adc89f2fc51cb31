/*
 * Decides whether a course review may be requested by walking the device's lessons and sessions
 * under the course part and counting completed non-opener sessions. Three or more is enough; a
 * smaller nonzero count passes only if all are complete and the stored lessons cover the course.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import com.talvelio.usecase.accountManager.AccountData

internal suspend fun SessionContentRepository.canRequestCourseReview(
    data: AccountData,
    coursePartId: Long,
): Boolean {
    val courseId = ContentPartIds.courseId(coursePartId) ?: return false
    val partDao = database.partDao()
    val lessons = partDao.getPartsByParentIdForDevice(coursePartId, data.did).filter { it.pid > 0 }
    val sessions = lessons
        .flatMap { partDao.getPartsByParentIdForDevice(it.pid, data.did) }
        .filter {
            ContentPartIds.sessionId(it.pid) != null &&
                (it.typeName.en.isNotEmpty() || it.isAvailableSession())
        }
    val mainSessions = sessions.filterNot { it.typeName.en == "opener_exam" }
    val completedSessionIds = mainSessions
        .mapNotNull { ContentPartIds.sessionId(it.pid) }
        .distinct()
    val studyProgressDao = database.studyProgressDao()
    val completedCount = completedSessionIds
        .chunked(900)
        .sumOf { studyProgressDao.countCompletedSessions(data.uid, it) }
    if (completedCount >= 3) return true
    // For example, two sessions with both completed gives 2 == 2 and falls through, while one of
    // two completed returns false.
    if (completedCount == 0 || completedCount != completedSessionIds.size) return false

    val catalogCourse = catalogData.cachedCourse(data, courseId)
    val lessonIds = catalogCourse?.lessonIds
        ?: partDao.getPartById(coursePartId)?.children?.filter { it > 0 }
    val sessionIds = sessions.map { it.pid }.toSet()
    return lessonIds != null && lessonIds.isNotEmpty() &&
        lessons.map { it.pid }.containsAll(lessonIds) &&
        lessons.all { lesson -> lesson.children.all(sessionIds::contains) }
}
