/*
 * Keeps each account's per-mediacast playback position and listening time in the local database
 * and reconciles them with a remote service. Callers record progress locally, read the pending
 * rows, mark them uploading, send them, then pass the server's reply to apply. Local time is kept
 * in milliseconds but exchanged in whole seconds.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.entities.MediacastProgressEntity
import com.talvelio.data.source.remote.api.MediacastProgress

class MediacastSync(
    database: AppDatabase
) {
    private val dao = database.studyProgressDao()

    suspend fun get(accountId: String, mediacastId: Long): MediacastProgressEntity? =
        dao.getMediacastProgress(accountId, mediacastId)

    suspend fun record(
        accountId: String,
        mediacastId: Long,
        positionMillis: Long,
        listenedMillis: Long
    ) {
        val current = get(accountId, mediacastId)
        // A missing row with nothing played is not stored, so an empty first report creates no
        // row.
        if (current == null && positionMillis == 0L && listenedMillis == 0L) return
        // Adds the new listening time to the stored total, capped so its whole seconds still fit
        // in an Int.
        val listenMillis = ((current?.listenMillis ?: 0L) + listenedMillis)
            .coerceAtMost(MAX_LISTEN_MILLIS)
        val updated = MediacastProgressEntity(accountId, mediacastId, positionMillis, listenMillis)
        // Compares in upload form, so a sub-second change alone keeps a synced row synced: 5200 ms
        // becoming 5400 ms at the same position is still 5 seconds.
        val unchanged = current != null &&
            current.isSynced &&
            current.toUpload() == updated.toUpload()
        dao.saveMediacastProgress(
            updated.copy(
                isSynced = unchanged,
                // Keeps the flag of an upload that is already in flight.
                uploadStarted = current?.uploadStarted == true
            )
        )
    }

    suspend fun pending(accountId: String): List<MediacastProgressEntity> =
        dao.getPendingMediacasts(accountId)

    suspend fun hasPending(accountId: String): Boolean = pending(accountId).isNotEmpty()

    suspend fun markUploading(rows: List<MediacastProgressEntity>) {
        dao.saveMediacastProgress(rows.map { it.copy(uploadStarted = true) })
    }

    suspend fun apply(
        accountId: String,
        remote: List<MediacastProgress>,
        sent: List<MediacastProgressEntity>,
        uploadAcknowledged: Boolean
    ) {
        val remoteRows = remote.filter {
            // Drops remote rows with ids outside 1..Int.MAX_VALUE or negative values.
            it.mediacastId in 1L..Int.MAX_VALUE && it.positionMillis >= 0L && it.listenSeconds >= 0
        }.associateBy { it.mediacastId }
        val sentRows = sent.associateBy { it.mediacastId }
        // Covers ids sent but absent from the reply, so their flags still get settled.
        val ids = remoteRows.keys + sentRows.keys

        ids.forEach { mediacastId ->
            val current = get(accountId, mediacastId)
            val accepted = remoteRows[mediacastId]
            val uploaded = sentRows[mediacastId]
            // A local row with unsynced changes is never overwritten by remote values; it only has
            // its sync flag decided and uploadStarted cleared.
            if (current != null && !current.isSynced) {
                val currentUpload = current.toUpload()
                val synced = if (uploadAcknowledged) {
                    // Synced only if the local row still matches the upload that was sent.
                    uploaded?.toUpload() == currentUpload
                } else {
                    // Without an acknowledgment, the row counts as synced only if an upload had
                    // started and the server already holds the same values.
                    current.uploadStarted && accepted == currentUpload
                }
                dao.saveMediacastProgress(
                    current.copy(isSynced = synced, uploadStarted = false)
                )
                return@forEach
            }
            // Nothing remote and no unsynced local row, so there is nothing to store.
            if (accepted == null) return@forEach

            val local = accepted.listenSeconds.toLong() * MILLIS_PER_SECOND
            // With 7450 ms stored and 7 seconds from the server, 7450 is kept; with 8 seconds it
            // becomes 8000.
            val listenMillis = if (
                current != null &&
                current.listenMillis / MILLIS_PER_SECOND == accepted.listenSeconds.toLong()
            ) {
                // Whole seconds match; keep the local sub-second precision.
                current.listenMillis
            } else {
                local
            }
            dao.saveMediacastProgress(
                MediacastProgressEntity(
                    accountId = accountId,
                    mediacastId = mediacastId,
                    positionMillis = accepted.positionMillis,
                    listenMillis = listenMillis,
                    isSynced = true
                )
            )
        }
    }

    companion object {
        /**
         * Truncates milliseconds to whole seconds, clamped to the Int range.
         */
        fun MediacastProgressEntity.toUpload() = MediacastProgress(
            mediacastId = mediacastId,
            positionMillis = positionMillis,
            listenSeconds = (listenMillis / MILLIS_PER_SECOND)
                .coerceIn(0, Int.MAX_VALUE.toLong())
                .toInt()
        )

        private const val MILLIS_PER_SECOND = 1000L
        private const val MAX_LISTEN_MILLIS = Int.MAX_VALUE.toLong() * MILLIS_PER_SECOND
    }
}
