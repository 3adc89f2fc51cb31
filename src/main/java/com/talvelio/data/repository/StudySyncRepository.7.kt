package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.StudySyncRequest
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class StudySyncRepository
    @Inject
    constructor(
        private val database: AppDatabase,
        private val session: AccountSession,
        private val content: SessionContentRepository,
        private val learningAnalytics: LearningAnalytics,
        private val englishLexemeSeed: EnglishLexemeSeed,
    ) {
        private val progressLock = Mutex()

        private suspend fun syncAccount(
            data: AccountData,
            refresh: Boolean,
        ) {
            // Holding the lock across the whole exchange and word load keeps two syncs from
            // running at once.
            progressLock.withLock {
                // A refresh always runs, but a plain sync with nothing pending returns without
                // contacting anything.
                if (!refresh && !hasPendingProgress(data)) return
                var uploaded: StudySyncRequest? = null
                try {
                    exchangeProgress(data, refresh) { request ->
                        // Merge with earlier uploads, the newest entry winning per lexeme and per experience day
                        val current = uploaded
                        // associateBy keeps the last value for each key, so a later request
                        // replaces an earlier entry. Example: lexeme 7 sent in requests 1 and 2 is
                        // counted once, with request 2's data.
                        uploaded =
                            request.copy(
                                lexemes =
                                    (current?.lexemes.orEmpty() + request.lexemes)
                                        .associateBy { it.lexemeId }
                                        .values
                                        .toList(),
                                experiences =
                                    (current?.experiences.orEmpty() + request.experiences)
                                        .associateBy { it.date to it.did }
                                        .values
                                        .toList(),
                            )
                    }
                } catch (error: CancellationException) {
                    // Cancellation is rethrown before the generic handler so it is never tracked
                    // as a failed sync.
                    throw error
                } catch (error: Exception) {
                    // A failure is tracked only if at least one request was built, and the error
                    // still propagates.
                    uploaded?.let { trackSync(data, it, successful = false) }
                    throw error
                }
                uploaded?.let { trackSync(data, it, successful = true) }
                session.withAccount(data.uid) { loadMissingWords(data) }
            }
        }

        private suspend fun loadMissingWords(data: AccountData) {
            // Missing words are looked up only after the lexeme seed is imported.
            if (!englishLexemeSeed.isImported()) return
            val missing = database.userWordDao().getMissingWordIds()
            if (missing.isEmpty()) return
            try {
                content.loadLexemes(data, missing)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // A metadata failure is only logged, so the completed sync is not undone.
                SentryLogcatAdapter.w("Sync", "Could not load metadata for synced  vocabulary", error)
            }
        }

        private fun trackSync(
            data: AccountData,
            upload: StudySyncRequest,
            successful: Boolean,
        ) {
            learningAnalytics.track(
                "sync_data",
                mapOf(
                    "state" to if (successful) "success" else "fail",
                    "today_gained_xp" to upload.experiences.sumOf { it.gainedXp }.toString(),
                    "updated_lexemes_count" to upload.lexemes.size.toString(),
                ),
                data.uid,
            )
        }
    }
