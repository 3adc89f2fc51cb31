/*
 * Room row of word counts and an XP goal; date is the primary key, so there is one row per date
 * value.
 */
package com.talvelio.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.WordCountModel
import com.talvelio.tools.di.networkManeger.customAnnotation.Exclude

/**
 * JSON keys white and yellow map to the two count fields.
 */
@Entity
data class StatisticsEntity(
    @PrimaryKey
    @SerializedName("date") val date: Long,
    @SerializedName("white") val knownOrGraduatedCount: WordCountModel,
    @SerializedName("yellow") val learningCount: WordCountModel,
    @SerializedName("xp_goal") val xpGoal: Long,
    @SerializedName("hasUpdate") @Exclude val hasUpdate: Boolean = false,
)
