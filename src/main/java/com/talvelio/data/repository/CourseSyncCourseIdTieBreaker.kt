/*
 * Wraps another comparator so that synced courses always sort in a repeatable order.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.SyncedCourse

/**
 * Breaks [comparator]'s ties by ascending [SyncedCourse.courseId].
 */
internal class CourseSyncCourseIdTieBreaker(
	private val comparator: Comparator<SyncedCourse>,
) : Comparator<SyncedCourse> {
	/**
	 * A nonzero result wins; only ties fall back to ascending courseId.
	 */
	override fun compare(a: SyncedCourse, b: SyncedCourse): Int =
		comparator.compare(a, b).takeIf { it != 0 } ?: compareValues(a.courseId, b.courseId)
}
