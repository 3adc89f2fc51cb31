package com.talvelio.data.source.local.entities

/**
 * New records start unsynced, with no upload started.
 */
data class MediacastProgressEntity(
    val accountId: String,
    val mediacastId: Long,
    val positionMillis: Long,
    val listenMillis: Long,
    val isSynced: Boolean = false,
    val uploadStarted: Boolean = false
)
