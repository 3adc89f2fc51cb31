/*
 * Sets a course's visibility through courseSync and returns whether the account still has
 * visibility changes pending, but refuses to hide the current course and returns false.
 */
package com.talvelio.data.repository

internal suspend fun StudySyncRepository.pendingCourseVisibility(
    visible: Boolean,
    courseId: Long,
    accountId: String,
): Boolean {
    val currentCourseId = syncDao.getCurrentCourseId("nest-current-course-id")
    if (!visible && currentCourseId == courseId) return false

    courseSync.setVisibility(accountId, courseId, visible)

    return syncDao.hasPendingCourseVisibility(accountId)
}
