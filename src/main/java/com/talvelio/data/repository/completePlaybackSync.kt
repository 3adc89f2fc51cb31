/*
 * Finishes a playback's sync: waits for any pending XP save, then updates the session under the
 * current account, logging failures as warnings instead of throwing.
 */
package com.talvelio.data.repository

import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

internal suspend fun StudySyncRepository.completePlaybackSync(
    pendingXpSave: Job?,
    sessionId: kotlin.Long,
    did: kotlin.Long,
    date: String,
    gainedXp: Int
) {
    try {
        pendingXpSave?.join()
        session.withCurrentAccount(null) {
            updateSessionAfterPlayback(
                did = did,
                sessionId = sessionId,
                date = date,
                gainedXp = gainedXp
            )
        }
    } catch (error: CancellationException) {
        // Rethrown so the generic Exception handler below does not swallow coroutine cancellation.
        throw error
    } catch (error: Exception) {
        SentryLogcatAdapter.w("Sync", " completion sync failed for session $sessionId", error)
    }
}
