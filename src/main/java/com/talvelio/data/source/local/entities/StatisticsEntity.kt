/*
 * Room row of statistics, one per Long date, holding two word counts, an XP goal and flags; the
 * JSON keys white and yellow map to the known-or-graduated and learning counts.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.WordCountModel
import com.talvelio.data.source.remote.customAnnotation.Exclude

/**
 * Room can store the WordCountModel fields only through a type converter, because they are not
 * marked embedded.
 */
@Entity
data class StatisticsEntity(
    @SerializedName("date")
    @PrimaryKey val date: Long,
    @SerializedName("white")
    val knownOrGraduatedCount: WordCountModel,
    @SerializedName("yellow")
    val learningCount: WordCountModel,
    @SerializedName("xp_goal")
    val xpGoal: Long,
    @SerializedName("hasUpdate")
    @Exclude
    val hasUpdate: Boolean = false,
    @SerializedName("streak_freezed")
    val streakFreezed: Boolean = false
)
