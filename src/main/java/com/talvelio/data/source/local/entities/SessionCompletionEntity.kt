/*
 * Room row for a completed session, keyed by account and session id, holding gained XP and sync
 * flags; accuracy and passedTimes carry matching SQL and Kotlin defaults.
 */
package com.talvelio.data.source.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["accountId", "sessionId"])
data class SessionCompletionEntity(
    val accountId: String,
    val sessionId: Long,
    val date: String?,
    val gainedXp: Int,
    val isSynced: Boolean = false,
    val uploadStarted: Boolean = false,
    @ColumnInfo(defaultValue = "100") val accuracy: Int = 100,
    @ColumnInfo(defaultValue = "1") val passedTimes: Int = 1,
    val activityLaunchId: String? = null,
    val activityQuestions: String? = null
)
