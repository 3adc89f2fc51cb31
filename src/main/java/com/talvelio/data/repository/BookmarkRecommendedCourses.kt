/*
 * Bookmarks every given course for the account, passing each course along with its id.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course

internal suspend fun CourseSync.bookmarkRecommendedCourses(courses: List<Course>, accountId: String) {
	courses.forEach { course ->
		updateBookmark(accountId, course.id, true, course)
	}
}
