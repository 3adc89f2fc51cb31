/*
 * Runs one sync of queued progress for the account named in its input data. It finds the
 * repository through a Hilt entry point and blocks the worker thread until the suspend call ends.
 * Failures become WorkManager results: I/O errors and HTTP 5xx, 408 or 429 ask for a retry, while
 * other HTTP errors and unexpected exceptions fail. Stopping the worker cancels the Job that the
 * blocking call runs under.
 */
package com.talvelio.data.repository

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import dagger.hilt.android.EntryPointAccessors

import io.sentry.android.core.SentryLogcatAdapter

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

import retrofit2.HttpException

class ProgressSyncWorker(
    context: Context,
    parameters: WorkerParameters,
) : Worker(context, parameters) {
    private val completion = Job()

    override fun doWork(): Result = runBlocking(completion) {
        val accountId = inputData.getString(ACCOUNT_ID)
        // With no account id there is nothing to sync, so the work succeeds rather than retrying
        // forever.
        if (accountId.isNullOrBlank()) return@runBlocking Result.success()
        try {
            EntryPointAccessors.fromApplication(
                applicationContext,
                ProgressSyncEntryPoint::class.java,
            ).studySyncRepository().syncQueuedProgress(
                accountId = accountId,
                refresh = inputData.getBoolean(REFRESH, false),
            )
            Result.success()
        } catch (cause: CancellationException) {
            // Rethrown so that cancellation from onStopped ends the work instead of being logged
            // as a failure.
            throw cause
        } catch (_: IOException) {
            Result.retry()
        } catch (cause: HttpException) {
            // Examples: 404 fails for good, while 408, 429 and 503 are retried with backoff.
            if (cause.code() < 500 && cause.code() !in setOf(408, 429)) Result.failure() else Result.retry()
        } catch (cause: Exception) {
            SentryLogcatAdapter.w(TAG, "Queued study sync could not complete", cause)
            Result.failure()
        }
    }

    override fun onStopped() {
        completion.cancel()
        super.onStopped()
    }

    internal companion object {
        const val ACCOUNT_ID = "accountId"
        const val REFRESH = "refresh"
        private const val TAG = "ProgressSync"
    }
}
