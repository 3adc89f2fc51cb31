package com.talvelio.data.repository

import android.os.SystemClock
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.retryAfterMillis
import io.sentry.Sentry
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

@Singleton
class ContentReportRepository internal constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
    private val now: () -> Long,
) {
    /**
     * Uses elapsedRealtime, so retry times are unaffected by wall-clock changes; the internal
     * constructor accepts another clock.
     */
    @Inject constructor(api: AcademyApi, session: AccountSession) : this(api, session, { SystemClock.elapsedRealtime() })

    private data class Cooldown(val account: AccountSession.ActiveAccount, val retryAt: Long)

    // Rate-limit cooldown, bound to the account that hit it.
    private val cooldown = MutableStateFlow<Cooldown?>(null)

    // Countdown for the active account's cooldown; 0 when it has none.
    internal val retryInSeconds: Flow<Int> = cooldown.combine(session.activeAccount) { current, account ->
        current?.takeIf { it.account === account }?.retryAt ?: 0L
    }.distinctUntilChanged().transformLatest { emitAll(reportRetryCountdown(it, now)) }

    suspend fun reportPart(partId: Long, title: String, details: String) {
        report(partReportFields(partId, title, details))
    }

    suspend fun reportReview(reviewId: Long, title: String) {
        require(reviewId > 0)
        report(mapOf("id" to reviewId.toString(), "type" to "comment", "title" to title))
    }

    // When expectedAccount is given, the report is only sent under that account.
    suspend fun reportLearningContent(id: Long, type: LearningReportType, title: String, details: String, expectedAccount: String? = null) {
        // The id must be positive and fit in an Int.
        require(id in 1..Int.MAX_VALUE)
        val cleanTitle = title.trim()
        // Titles that are blank after trimming are rejected.
        require(cleanTitle.isNotEmpty())
        report(mapOf("id" to id.toString(), "type" to type.wireValue, "title" to cleanTitle, "details" to details.trim()), expectedAccount)
    }

    private suspend fun report(values: Map<String, String>, expectedAccount: String? = null) {
        val text = "text/plain; charset=utf-8".toMediaType()
        val bodies = values.mapValues { (_, value) -> value.toRequestBody(text) }
        session.withAccount { account ->
            check(expectedAccount == null || account.uid == expectedAccount)
            // Null when the session's active account does not match the one used; then no cooldown
            // is stored.
            val active = session.activeAccount.value?.takeIf { it.matches(account) }
            // A stored cooldown only blocks when it belongs to this same account instance and has
            // not yet expired.
            val current = cooldown.value?.takeIf { it.account === active && it.retryAt > now() }
            if (current != null) throw ReportRateLimitException(current.retryAt)
            try {
                api.reportContent(account.token, bodies)
            } catch (exception: HttpException) {
                // Only 429 responses start a cooldown; any other HTTP error propagates unchanged.
                if (exception.code() != 429) throw exception
                val start = now()
                val parsed = exception.retryAfterMillis() ?: 60.seconds.inWholeMilliseconds
                // Clamped to at least one second and to at most Long.MAX_VALUE - start, so start +
                // budget cannot overflow; with no Retry-After value a 60_000 ms wait is used.
                val budget = parsed.coerceAtLeast(1.seconds.inWholeMilliseconds).coerceAtMost(Long.MAX_VALUE - start)
                val retryAt = start + budget
                if (active != null) cooldown.value = Cooldown(active, retryAt)
                Sentry.captureException(exception)
                throw ReportRateLimitException(retryAt)
            }
        }
    }

    private companion object {
        const val DEFAULT_REPORT_COOLDOWN_MS = 60_000L
    }
}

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
