/*
 * Tracks each lesson-session launch from opening to closing and reports it as session_engagement
 * events through LearningAnalytics. opened registers an Attempt under its launch id with a
 * monotonic start time. addPlaybackXp adds to that Attempt's xp while it is open. Whichever of
 * activityFinished or close runs first marks it closed and emits passed, quited or
 * mediacast_closed with the elapsed seconds; later calls for that launch id are ignored. The
 * synchronized methods share the attempts map, while tip, hint and blocked events are sent
 * straight away without touching it.
 */
package com.talvelio.data.repository

import android.os.SystemClock
import com.talvelio.data.source.remote.api.Course
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt

@Singleton
class SessionAnalytics @Inject constructor(private val analytics: LearningAnalytics) {

    /**
     * Per-launch state; playbackXp and closed are changed only inside synchronized methods.
     */
    private data class Attempt(
        val accountId: String,
        val metadata: SessionMetadata,
        val aiPractice: Boolean,
        val startedAt: Long,
        var playbackXp: Float = 0f,
        var closed: Boolean = false,
    ) {
        /**
         * Uses the monotonic clock so wall-clock changes don't skew durations; integer division
         * truncates, so 90,900 ms reports 90 seconds.
         */
        fun elapsedSeconds(): Int =
            ((SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L) / 1000L).toInt()
    }

    /**
     * Insertion-ordered, so keys.first() is always the earliest launch still tracked.
     */
    private val attempts = linkedMapOf<String, Attempt>()

    @Synchronized
    internal fun opened(accountId: String, launchId: String, metadata: SessionMetadata, aiPractice: Boolean = false) {
        // A repeated opened call for the same launch keeps the original start time and emits
        // nothing.
        if (attempts.containsKey(launchId)) return
        val attempt = Attempt(accountId, metadata, aiPractice, SystemClock.elapsedRealtime())
        attempts[launchId] = attempt
        // Drop the oldest attempt once more than 64 are tracked.
        if (attempts.size > 64) attempts.remove(attempts.keys.first())
        // AI practice attempts are still tracked for timing and closing, but send no opened event.
        if (!aiPractice) emit(attempt, "opened")
    }

    /**
     * Never stored: a throwaway Attempt with startedAt 0 only carries the account and metadata,
     * and it is emitted without seconds.
     */
    internal fun blocked(accountId: String, metadata: SessionMetadata) = emit(
        Attempt(
            accountId = accountId,
            metadata = metadata,
            aiPractice = false,
            startedAt = 0L,
        ),
        "blocked_by_purchase",
    )

    @Synchronized
    internal fun activityFinished(launchId: String, result: LessonActivityResult) {
        // The closed flag makes only the first of activityFinished or close emit for a launch.
        val attempt = attempts[launchId]?.takeUnless { it.closed } ?: return
        attempt.closed = true
        if (result.passed) {
            // Accuracy is left out for AI practice and ai_chat sessions.
            val score = result.accuracy.takeIf {
                !attempt.aiPractice && attempt.metadata.session.type != "ai_chat"
            }
            emit(
                attempt = attempt,
                action = "passed",
                seconds = attempt.elapsedSeconds(),
                score = score,
                xp = result.xp,
            )
        } else {
            // A failed result is reported as quited, with no score or xp.
            emit(attempt, "quited", attempt.elapsedSeconds())
        }
    }

    @Synchronized
    internal fun addPlaybackXp(launchId: String, xp: Float) {
        val attempt = attempts[launchId]?.takeUnless { it.closed } ?: return
        // This total is reported only when close ends a non-AI mediacast.
        attempt.playbackXp += xp
    }

    @Synchronized
    internal fun close(launchId: String) {
        val attempt = attempts[launchId]?.takeUnless { it.closed } ?: return
        attempt.closed = true
        // For a mediacast, playbackXp 2.6 is reported as points_gained 3.
        val mediacast = attempt.metadata.session.type == "mediacast" && !attempt.aiPractice
        emit(
            attempt = attempt,
            action = if (mediacast) "mediacast_closed" else "quited",
            seconds = attempt.elapsedSeconds(),
            xp = if (mediacast) attempt.playbackXp.roundToInt() else null,
        )
    }

    @Synchronized
    internal fun mediaControl(launchId: String, action: String, triggerLocation: String) {
        val attempt = attempts[launchId]?.takeUnless { it.closed } ?: return
        val metadata = attempt.metadata
        // The click is dropped when the session has no title.
        val name = metadata.session.title ?: return
        analytics.track(
            action = "media_controller_click",
            properties = mapOf(
                "action" to action,
                "trigger_location" to triggerLocation,
                "parent_session_id" to metadata.sessionId.toString(),
                "parent_session_name" to name,
            ),
            accountUid = attempt.accountId,
        )
    }

    /**
     * A null seconds value means the tip was just opened; any other value means it was closed
     * after that many seconds.
     */
    internal fun relatedLessonTip(tip: SessionOpenResult.TipOpened, seconds: Int? = null) {
        analytics.track(
            action = "related_tip_to_lesson_engagement",
            properties = buildMap {
                tip.tip.id?.let { put("id", it.toString()) }
                tip.tip.title?.let { put("name", it) }
                put(
                    "action",
                    if (seconds == null) "opened"
                    else "closed",
                )
                put("parent_lesson_id", tip.lessonId.toString())
                putAll(tip.course.analyticsProperties(tip.parentCourseTitle))
                put("time_spent", seconds.toString())
            },
            accountUid = tip.accountUid,
        )
    }

    internal fun hintViewed(accountUid: String, course: Course, parentCourseTitle: String?, word: String) {
        val properties = course.analyticsProperties(parentCourseTitle)
        // Skips the event when the course map has no parent_course_name, that is, when the needed
        // title is null.
        if ("parent_course_name" !in properties) return
        analytics.track(
            action = "hint_table_viewed",
            properties = properties + ("hinted_word" to word),
            accountUid = accountUid,
        )
    }

    /**
     * Every attempt-based event shares the session_engagement action and differs only in its
     * properties.
     */
    private fun emit(
        attempt: Attempt,
        action: String,
        seconds: Int? = null,
        score: Int? = null,
        xp: Int? = null,
    ) = analytics.track(
        action = "session_engagement",
        properties = sessionEngagementProperties(attempt.metadata, action, seconds, score, xp, attempt.aiPractice),
        accountUid = attempt.accountId,
    )
}
