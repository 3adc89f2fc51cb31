/*
 * Schedules a one-time background lexeme download for a non-English language and the signed-in
 * account. The account id and the language's API value go to LexemeDownloadWorker as input data.
 * The request waits for a network connection. It is registered as unique work named by account and
 * language with KEEP, so repeat calls for the same pair while one is pending add nothing.
 */
package com.talvelio.data.repository

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.usecase.accountManager.AccountManager
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class LexemeDownloadScheduler @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val accountManager: AccountManager,
) {
    internal fun enqueue(language: ExploreLanguage) {
        if (language == ExploreLanguage.ENGLISH) return
        val account = accountManager.getAccount() ?: return
        // Only a uid that parses as a Long above zero is used; "0", "-5" or "abc" stop scheduling.
        val accountId = account.uid
            .takeIf { it.toLongOrNull()?.let { id -> id > 0L } == true }
            ?: return
        if (account.token.isBlank()) return

        val retryRequest = OneTimeWorkRequestBuilder<LexemeDownloadWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .setInputData(
                Data.Builder()
                    .putString(LexemeDownloadWorker.ACCOUNT_ID, accountId)
                    .putString(LexemeDownloadWorker.LANGUAGE, language.apiValue)
                    .build(),
            )
            .build()

        try {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "lexeme-download:$accountId:${language.apiValue}",
                ExistingWorkPolicy.KEEP,
                retryRequest,
            )
        } catch (e: IllegalStateException) {
            // getInstance throws IllegalStateException when WorkManager is not initialized; the
            // download is then dropped with a warning.
            SentryLogcatAdapter.w("LexemeDownload", "Could not schedule lexeme download", e)
        }
    }
}
