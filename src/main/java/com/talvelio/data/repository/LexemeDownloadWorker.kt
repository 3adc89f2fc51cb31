/*
 * Runs the lexeme download that LexemeDownloadScheduler enqueues. It reads the account id and
 * language from input data, gets the catalog repository through LexemeDownloadEntryPoint and calls
 * its download. Each outcome maps to a WorkManager result. The work runs inside runBlocking, whose
 * context is a Job that onStopped cancels, so stopping the worker cancels the running coroutine.
 */
package com.talvelio.data.repository

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talvelio.data.enums.ExploreLanguage
import dagger.hilt.android.EntryPointAccessors
import io.sentry.android.core.SentryLogcatAdapter
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

private const val TAG = "LexemeDownload"

internal class LexemeDownloadWorker(
    context: Context,
    parameters: WorkerParameters,
) : Worker(context, parameters) {
    private val completion = Job()

    override fun doWork(): Result = runBlocking(completion) {
        val accountId = inputData.getString(ACCOUNT_ID)
        val language = ExploreLanguage.fromApiValue(inputData.getString(LANGUAGE))
        // Missing or unusable input ends with success, so WorkManager neither retries nor records
        // a failure.
        if (accountId.isNullOrBlank() || language == null || language == ExploreLanguage.ENGLISH) {
            return@runBlocking Result.success()
        }

        try {
            val entryPoint = EntryPointAccessors.fromApplication(
                applicationContext,
                LexemeDownloadEntryPoint::class.java,
            )
            entryPoint.lexemeCatalogRepository().download(accountId, language)
            Result.success()
        } catch (error: CancellationException) {
            // This catch must come before the general Exception catch, which would otherwise turn
            // a stop into a failure.
            throw error
        } catch (error: IOException) {
            Result.retry()
        } catch (error: HttpException) {
            // Timeouts, rate limits and server errors are retried; 422 only a limited number of times.
            when (error.code()) {
                408, 429, in 500..599 -> Result.retry()
                // runAttemptCount starts at 0, so attempts 0 and 1 retry and the third run fails.
                422 -> if (runAttemptCount < MAX_422_RETRIES) Result.retry() else Result.failure()
                else -> Result.failure()
            }
        } catch (error: Exception) {
            SentryLogcatAdapter.w(TAG, "Could not download lexemes", error)
            Result.failure()
        }
    }

    override fun onStopped() {
        completion.cancel()
        super.onStopped()
    }

    companion object {
        const val ACCOUNT_ID = "accountId"
        const val LANGUAGE = "language"
        private const val MAX_422_RETRIES = 2
    }
}
