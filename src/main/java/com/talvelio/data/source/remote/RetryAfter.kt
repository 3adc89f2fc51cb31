/*
 * Turns the Retry-After header of a failed HTTP response into a wait in milliseconds, or null when
 * the header is missing or cannot be read.
 */
package com.talvelio.data.source.remote

import java.util.concurrent.TimeUnit

import retrofit2.HttpException

fun HttpException.retryAfterMillis(): Long? {
    val retryAfter = response()?.headers()?.get("Retry-After")?.trim()
    val retryAfterSeconds = retryAfter?.toLongOrNull()?.takeIf { it >= 0L }
    // For example, "30" gives 30000. A negative number is not used here and falls through to the
    // date parse.
    if (retryAfterSeconds != null) return TimeUnit.SECONDS.toMillis(retryAfterSeconds)
    val retryAfterDate = response()?.headers()?.getDate("Retry-After") ?: return null
    // A date that has already passed gives 0.
    return (retryAfterDate.time - System.currentTimeMillis()).coerceAtLeast(0L)
}
