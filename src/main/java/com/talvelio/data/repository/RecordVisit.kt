/*
 * Records a session on a course. It checks the ids, then saves the course state with a session
 * time later than any earlier stamp. A change of current course becomes the pending selection, and
 * the code then makes sure the course's user collection is visible and titled.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.CourseStateEntity

internal suspend fun CourseSync.recordVisit(accountId: String, metadata: SessionMetadata) {
	// Ids of 0, negative ids and ids above Int.MAX_VALUE throw before anything is read or written.
	require(metadata.course.id in 1L..Int.MAX_VALUE && metadata.sessionId in 1L..Int.MAX_VALUE)

	val prevCurrentCourseId = sync.getCurrentCourseId("nest-current-course-id")
	val isNewCurrentCourse = prevCurrentCourseId != metadata.course.id
	val pendingCourse = sync.getPendingCourse(accountId)
	val minimumUpdatedAt = pendingCourse?.selectionPendingAt ?: 0L

	val course = sync.getCourse(accountId, metadata.course.id) ?: CourseStateEntity(accountId, metadata.course.id)
	// Example: now 1000, pending selection at 1500 and last session at 900 give 1501.
	val updatedAt = maxOf(
		System.currentTimeMillis(),
		minimumUpdatedAt + 1L,
		(course.lastSessionAt ?: 0L) + 1L,
	)
	if (isNewCurrentCourse) {
		// The new current course supersedes any pending selection.
		sync.clearPendingCourse(accountId)
	}
	sync.saveCourse(
		course.copy(
			lastSessionId = metadata.sessionId,
			lastSessionAt = updatedAt,
			// A newly selected course is queued for upload; re-picking an effectively
			// hidden course clears its pending hidden flag.
			selectionPendingAt = if (isNewCurrentCourse) updatedAt else course.selectionPendingAt,
			selectionUploadStarted = if (isNewCurrentCourse) false else course.selectionUploadStarted,
			pendingHidden = if (course.effectiveHidden == true) false else course.pendingHidden,
		),
	)

	val existingCollection = collections.getUserCollection(-metadata.course.id)
	// Writes only when the collection is missing, hidden or untitled; a titled hidden one is kept
	// and only made visible.
	if (existingCollection == null || !existingCollection.isVisible || !existingCollection.hasTitle) {
		val collection = when {
			existingCollection == null -> metadata.course.toUserCollection()
			existingCollection.hasTitle -> existingCollection
			else -> metadata.course.toUserCollection()
		}
		collections.insertWithoutMakeHasUpdateTrue(collection.copy(isVisible = true))
	}
}
