/*
 * Bundles the course, lesson and session a selection belongs to, with shortcut ids. A session is
 * the opener exam when the lesson's openerExam equals its id.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson

data class SessionMetadata(
    val course: Course,
    val lesson: Lesson,
    val session: ContentSession,
    internal val parentCourseTitle: String? = null
) {
    val courseId: Long get() = course.id
    val lessonId: Long get() = lesson.id
    val sessionId: Long get() = session.id
    val isOpenerExam: Boolean get() = lesson.openerExam == session.id
}
