package com.talvelio.data.repository

import com.google.gson.JsonParser
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import retrofit2.HttpException

/**
 * Reads and closes the error body, so it cannot be read again afterwards. Malformed or non-object
 * JSON gives false instead of throwing.
 */
fun HttpException.requiresClassicSignIn(): Boolean {
    val curatedCode = when (code()) {
        401 -> "CLASSIC_SESSION_INVALID"
        409 -> "CLASSIC_ACCOUNT_UNCLEAR"
        else -> return false
    }
    val body = response()?.errorBody() ?: return false
    return runCatching {
        body.use { it.string() }
            .let(JsonParser()::parse)
            .asJsonObject
            .get("code")
            ?.asString == curatedCode
    }.getOrDefault(false)
}

private suspend fun <T> retryClassicUpgrade(
    message: String,
    stopOnConnectionFailure: Boolean = false,
    operation: suspend () -> T
): T {
    // Up to five attempts. The waits are 2s, 4s, 8s and 16s unless Retry-After is longer: "30"
    // waits 30s.
    repeat(5) { attempt ->
        try { return operation() }
        catch (throwable: CancellationException) { throw throwable }
        catch (throwable: Exception) {
            val httpException = throwable as? HttpException
            val status = httpException?.code()
            val statusAwareMessage = "$message (${status?.let { "HTTP $it" } ?: throwable::class.java.simpleName}, attempt ${attempt + 1})"
            if (
                stopOnConnectionFailure &&
                (throwable is SocketTimeoutException || throwable is SocketException || throwable is UnknownHostException)
            ) throw ClassicSessionConnectionException(statusAwareMessage)
            // Only I/O failures, 429 and 5xx are retried. Anything else fails on the first
            // attempt.
            if (attempt == 4 || (throwable !is IOException && status != 429 && status !in 500..599)) {
                throw IOException(statusAwareMessage)
            }
            // Exponential backoff, or the server's Retry-After (seconds, capped at an hour) if longer
            delay(maxOf(1_000L shl (attempt + 1), (httpException?.response()?.headers()?.get("Retry-After")?.toLongOrNull() ?: 0L).coerceIn(0, 3600) * 1_000L))
        }
    }
    throw IOException(message)
}
