/*
 * Saves a mediacast playback snapshot into the stored session after any earlier save jobs finish,
 * and clamps a negative position or duration to zero. Any failure other than cancellation is
 * logged as a warning and swallowed. This covers a missing session and database errors, so they
 * never reach the caller.
 */
package com.talvelio.data.repository

import com.talvelio.service.lessonPlayer.microManagers.MediacastPlaybackSnapshot
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

internal suspend fun StudySyncRepository.recordMediacastPlayback(
    previousSave: Job?,
    pendingXpSave: Job?,
    selection: LessonSelection,
    date: String,
    snapshot: MediacastPlaybackSnapshot,
) {
    // Wait for earlier saves so the writes land in order.
    try {
        previousSave?.join()
        pendingXpSave?.join()

        session.withCurrentAccount(selection.accountUid) { account ->
            val current = syncDao.getSession(account.uid, selection.sessionId)
                ?: throw IllegalStateException("Session ${selection.sessionId} not found")

            val updated = current.copy(
                playbackPositionMs = snapshot.positionMs.coerceAtLeast(0L),
                playbackDurationMs = snapshot.durationMs.coerceAtLeast(0L),
                playbackUpdatedDate = date,
            )

            syncDao.upsertSession(updated)
            Unit
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's coroutine still stops, instead of being logged
        // as a failed save.
        throw e
    } catch (e: Exception) {
        SentryLogcatAdapter.w(
            "Sync",
            "Could not save playback progress for session ${selection.sessionId}",
            e,
        )
    }
}
