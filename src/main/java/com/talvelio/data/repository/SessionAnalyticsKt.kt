/*
 * Builds the string-keyed property maps attached to analytics events. sessionEngagementProperties
 * picks a learning mode and merges in the course properties from analyticsProperties. It adds
 * lesson position and size only for opened and blocked_by_purchase events.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course

internal fun sessionEngagementProperties(
    metadata: SessionMetadata,
    action: String,
    seconds: Int?,
    score: Int?,
    xp: Int?,
    aiPractice: Boolean,
): Map<String, Any> {
    // Priority: AI practice overrides opener exam, which overrides the session's own type.
    val learningMode = when {
        aiPractice -> "exercise_with_ai_in_mediacast"
        metadata.isOpenerExam -> "opener_exam"
        else -> metadata.session.type ?: "unknown"
    }
    return buildMap {
        put("id", metadata.sessionId.toString())
        metadata.session.title?.let { put("name", it) }
        put("action", action)
        put("type", learningMode)
        score?.let { put("accuracy", it.toString()) }
        xp?.let { put("points_gained", it.toString()) }
        put("parent_lesson_id", metadata.lessonId.toString())
        putAll(metadata.course.analyticsProperties(metadata.parentCourseTitle))
        put("time_spent", seconds.toString())
        put("is_booster_active", "false")

        if (
            action == "opened" ||
            action == "blocked_by_purchase"
        ) {
            // indexOf returns -1 when the session isn't listed, so no position is added; index 2
            // becomes position 3.
            val position = metadata.lesson.sessionIds?.indexOf(metadata.sessionId)
            when {
                metadata.isOpenerExam -> put("position_in_lesson", 0)
                position != null && position >= 0 -> put("position_in_lesson", position + 1)
            }
            metadata.lesson.sessionIds?.size?.let { put("lesson_size", it) }
        }
    }
}

internal fun Course.analyticsProperties(parentCourseTitle: String?): Map<String, String> {
    // mainCourse counts as a parent only when positive and different from id: with id 7 and
    // mainCourse 3, parent_course_id is "3" and parent_sub_course_id is "7".
    val subCourseId = mainCourse?.takeIf { it > 0L && it != id }
    return buildMap {
        put("parent_course_id", (subCourseId ?: id).toString())
        if (subCourseId == null) {
            title?.let { put("parent_course_name", it) }
        } else {
            parentCourseTitle?.let { put("parent_course_name", it) }
            put("parent_sub_course_id", id.toString())
            title?.let { put("parent_sub_course_name", it) }
        }
    }
}
