package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson

internal fun ContentSession.belongsTo(lesson: Lesson, course: Course): Boolean =
    lessonId == lesson.id && courseId == course.id

/** Session ids of the lesson without the opener exam, limited to the positive Int range, deduplicated. */
fun Lesson.studySessionIds(): List<Long> {
    val opener = openerExam
    return sessionIds.orEmpty()
        .filter { it != opener && it in 1..Int.MAX_VALUE.toLong() }
        .distinct()
}

internal fun ContentSession.hasMediacast(): Boolean =
    type == "mediacast" && (mediacastId ?: 0L) > 0L

/**
 * Unrecognised types give false, as do null or non-positive ids.
 */
internal fun ContentSession.hasActivity(): Boolean = when (type) {
    "tip" -> (tipId ?: 0L) > 0L
    "story" -> (storyId ?: 0L) > 0L
    "ai_chat" -> (aiChatId ?: 0L) > 0L
    "question_bundle", "opener_exam" -> hasQuestions()
    else -> false
}

/**
 * A null or empty list, or any id of zero or below, gives false.
 */
private fun ContentSession.hasQuestions(): Boolean =
    (type == "question_bundle" || type == "opener_exam") &&
        questionIds?.isNotEmpty() == true && questionIds.all { it > 0 }

internal fun ContentSession.hasPlayableContent(): Boolean =
    hasMediacast() || hasActivity()

/**
 * Values below 3_000_000_000 are taken as seconds, e.g. 1_700_000_000 becomes 1_700_000_000_000;
 * larger values pass through as milliseconds.
 */
internal fun Long.toEpochMillis(): Long = if (this < 3_000_000_000L) this * 1000 else this
