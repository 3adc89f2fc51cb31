package com.talvelio.data.repository

import android.os.SystemClock
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Whole-second countdown until [retryAt], measured against [now]
 * (monotonic elapsed-real-time by default). Emits 0 and completes once the
 * deadline has passed. `now` can be replaced so a fake clock can drive this.
 *
 * Each inter-tick delay is computed from the deadline's remaining
 * *fractional* milliseconds, not a fixed step, so truncating the
 * whole-second label can't drift the schedule.
 */
fun reportRetryCountdown(
    retryAt: Long,
    now: () -> Long = SystemClock::elapsedRealtime,
): Flow<Int> = flow {
    while (true) {
        val remaining = retryAt - now()
        if (remaining <= 0) {
            emit(0)
            break
        }
        // Whole seconds, rounded up, so any remaining fraction of a second
        // still shows as at least 1.
        emit(((remaining - 1) / 1000 + 1).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        // Sleeps to the next whole-second boundary. For example, 2500 ms left shows 3 and waits
        // 500 ms, then 2000 ms left shows 2 and waits 1000 ms.
        delay(((remaining - 1) % 1000) + 1)
    }
}

// Builds the form fields of a general report about a session, course or lesson part.
fun partReportFields(
    partId: Long,
    title: String,
    details: String,
): Map<String, String> {
    // A session id wins over a course id. Otherwise partId must lie in 1..Int.MAX_VALUE or require
    // throws.
    val location = ContentPartIds.sessionId(partId)?.let { "Session #$it" }
        ?: ContentPartIds.courseId(partId)?.let { "Course #$it" }
        ?: partId.also { require(it in 1L..Int.MAX_VALUE.toLong()) }.let { "Lesson #$it" }
    // A blank title throws. Blank details are dropped, so no trailing blank separator follows the
    // location.
    return mapOf(
        "type" to "general",
        "title" to title.trim().also { require(it.isNotEmpty()) },
        "details" to listOf(location, details.trim())
            .filter { it.isNotEmpty() }
            .joinToString("\n\n"),
    )
}
