/*
 * Keeps each account's custom lexeme examples in the local database and reconciles them with the
 * server, keyed by the lexeme and mediacast pair. Local saves are stored unsynced, and those rows
 * are read back as pending for upload. After an upload, apply merges the server's list with the
 * batch that was sent. Examples that fail the validity check are dropped both on save and on
 * merge.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.LexemeExampleDao
import com.talvelio.data.source.local.entities.LexemeExampleEntity
import com.talvelio.data.source.remote.api.LexemeCustomExample

class LexemeExamplesSync(database: AppDatabase) {

    private val dao: LexemeExampleDao = database.lexemeExampleDao()

    suspend fun save(accountId: String, example: LexemeCustomExample) {
        if (!example.isValid()) return
        val current = dao.get(
            accountId = accountId,
            lexemeId = example.lexemeId,
            mediacastId = example.mediacastId
        )
        // If the stored row already converts to an equal example, nothing is rewritten, so its
        // sync flag stays as it is.
        if (current?.toUpload() == example) return
        dao.save(listOf(example.toEntity(accountId, isSynced = false)))
    }

    suspend fun saved(accountId: String, lexemeId: Long): List<LexemeExampleEntity> {
        return dao.getForLexemes(accountId, listOf(lexemeId))
    }

    suspend fun pending(accountId: String): List<LexemeExampleEntity> {
        return dao.getPending(accountId)
    }

    suspend fun hasPending(accountId: String): Boolean = pending(accountId).isNotEmpty()

    suspend fun apply(
        accountId: String,
        response: List<LexemeCustomExample>,
        sent: List<LexemeExampleEntity>,
        uploadAcknowledged: Boolean
    ) {
        val remoteByKey = response.filter { it.isValid() }.associateBy { it.lexemeId to it.mediacastId }
        // Sent rows count only when the upload was acknowledged; otherwise they stay pending
        // unless the server returned the same example.
        val sentByKey = if (uploadAcknowledged) {
            sent.associateBy { it.lexemeId to it.mediacastId }
        } else {
            emptyMap()
        }
        val keys = remoteByKey.keys + sentByKey.keys
        if (keys.isEmpty()) return

        // Stored entries are loaded in chunks of at most 900 lexeme ids per query
        val stored = keys
            .map { it.first }
            .distinct()
            .chunked(900)
            .flatMap { lexemeIds -> dao.getForLexemes(accountId, lexemeIds) }
            .associateBy { it.lexemeId to it.mediacastId }

        // Acknowledged uploads become synced; unsynced local edits are kept unless the server
        // returned the same example; otherwise the server's example is stored as synced
        val entities = keys.mapNotNull { key ->
            val remoteExample = remoteByKey[key]
            val current = stored[key]
            when {
                // Only a stored row still equal to the sent one is marked synced, so an edit made
                // after sending stays pending.
                current != null && sentByKey[key] == current -> current.copy(isSynced = true)
                current != null && !current.isSynced -> {
                    val synced = current.copy(isSynced = true)
                    // A null result writes nothing for this key, so a differing local edit stays
                    // pending and is not overwritten by the server's version.
                    synced.takeIf { current.toUpload() == remoteExample }
                }
                remoteExample != null -> remoteExample.toEntity(accountId, isSynced = true)
                else -> null
            }
        }
        if (entities.isEmpty()) return
        dao.save(entities)
    }

    private fun LexemeCustomExample.isValid(): Boolean {
        // Ids must lie in 1..Int.MAX_VALUE and the range must be non-empty: start 500 with end
        // 1200 passes, start 1200 with end 1200 fails.
        return lexemeId in 1L..Int.MAX_VALUE &&
                mediacastId in 1L..Int.MAX_VALUE &&
                !sentence.isNullOrBlank() &&
                startMillis in 0 until endMillis &&
                endMillis <= Int.MAX_VALUE
    }

    private fun LexemeCustomExample.toEntity(
        accountId: String,
        isSynced: Boolean
    ): LexemeExampleEntity {
        return LexemeExampleEntity(
            accountId = accountId,
            lexemeId = lexemeId,
            mediacastId = mediacastId,
            sentence = requireNotNull(sentence),
            startMillis = startMillis,
            endMillis = endMillis,
            isSynced = isSynced
        )
    }
}
