/*
 * Room keeps one example sentence per account, lexeme and mediacast, with its millisecond span;
 * new rows start unsynced.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity

import com.talvelio.data.source.remote.api.LexemeCustomExample

@Entity(primaryKeys = ["accountId", "lexemeId", "mediacastId"])
data class LexemeExampleEntity(
    val accountId: String,
    val lexemeId: Long,
    val mediacastId: Long,
    val sentence: String,
    val startMillis: Long,
    val endMillis: Long,
    val isSynced: Boolean = false
 ) {
    /**
     * Builds the upload payload positionally, leaving out accountId and isSynced.
     */
    fun toUpload(): LexemeCustomExample =
        LexemeCustomExample(
            lexemeId,
            mediacastId,
            sentence,
            startMillis,
            endMillis,
        )
}
