/*
 * Room entity for one day's gained XP, daily goal, study minutes and sync flags, with one row per
 * account, date and did.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity

@Entity(primaryKeys = ["accountId", "date", "did"])
data class DailyExperienceEntity(
    val accountId: String,
    val date: String,
    val did: Long,
    val gainedXp: Float,
    val dailyGoalXp: Int,
    val frozen: Boolean,
    val isSynced: Boolean = false,
    val uploadStarted: Boolean = false,
    val studyTimeMinute: Float = 0f,
)
