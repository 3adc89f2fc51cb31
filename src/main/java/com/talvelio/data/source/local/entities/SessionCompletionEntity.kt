package com.talvelio.data.source.local.entities

/**
 * New instances default to unsynced, upload not started, accuracy 100 and one pass.
 */
data class SessionCompletionEntity(
    val accountId: String,
    val sessionId: Long,
    val date: String?,
    val gainedXp: Int,
    val isSynced: Boolean = false,
    val uploadStarted: Boolean = false,
    val accuracy: Int = 100,
    val passedTimes: Int = 1,
    val activityLaunchId: String? = null,
    val activityQuestions: String? = null
)
