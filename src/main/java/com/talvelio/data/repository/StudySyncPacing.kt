package com.talvelio.data.repository

import android.os.SystemClock
import com.talvelio.data.source.remote.retryAfterMillis
import kotlinx.coroutines.delay
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Throttle for study sync requests. Only the last account that sent a request
 * is held to the interval; a request for any other account is never delayed.
 */
class StudySyncPacing(
    private val now: () -> Long,
    private val wait: suspend (Long) -> Unit,
) {
    /**
     * elapsedRealtime is monotonic, so changing the wall clock cannot shorten or extend a wait.
     */
    @Inject
    constructor() : this(
        now = SystemClock::elapsedRealtime,
        wait = { delay(it) },
    )

    /**
     * Only one account is remembered. Switching accounts forgets the previous one's interval.
     */
    private var lastAccountId: String? = null
    private var nextRequestAt = 0L

    /** Waits out the account's remaining interval, if any. */
    internal suspend fun awaitTurn(accountId: String) {
        val remaining = remainingDelayMillis(accountId)
        if (remaining > 0L) wait(remaining)
    }

    /**
     * Sends the request for [accountId]. The interval is reserved before the
     * request goes out. A 429 additionally honours the server's own
     * `Retry-After`, capped at one hour.
     */
    internal suspend fun <T> request(accountId: String, send: suspend () -> T): T {
        lastAccountId = accountId
        // Reserved before sending, so a slow or failing request still blocks the next one.
        nextRequestAt = now() + SYNC_INTERVAL_MS
        return try {
            send()
        } catch (failure: HttpException) {
            if (failure.code() == 429) {
                val retryAfter = failure.retryAfterMillis()
                // A missing Retry-After falls back to 21 s. Two hours is cut to 3,600,000 ms.
                nextRequestAt = now() + (retryAfter?.coerceAtMost(PAST_MAX_PATIENCE) ?: SYNC_INTERVAL_MS)
            }
            throw failure
        }
    }

    /** How long [accountId] must still wait. Zero when it may go now. */
    internal fun remainingDelayMillis(accountId: String): Long =
        if (lastAccountId == accountId) (nextRequestAt - now()).coerceAtLeast(0L) else 0L

    private companion object {
        /** Minimum gap between two requests of the same account. */
        const val SYNC_INTERVAL_MS = 21_000L

        /** Upper bound for a wait requested by the server's `Retry-After`. */
        private const val PAST_MAX_PATIENCE = 60 * 60 * 1000L
    }
}
