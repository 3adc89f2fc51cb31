/*
 * Room keeps one progress row per account and mediacast; isSynced and uploadStarted both start
 * false.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity

@Entity(primaryKeys = ["accountId", "mediacastId"])
data class MediacastProgressEntity(
    val accountId: String,
    val mediacastId: Long,
    val positionMillis: Long,
    val listenMillis: Long,
    val isSynced: Boolean = false,
    val uploadStarted: Boolean = false
)
