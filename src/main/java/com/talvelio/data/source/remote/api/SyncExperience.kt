/*
 * Holds an XP record for one date, which Gson maps from snake_case JSON keys such as gained_xp and
 * daily_goal_xp.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class SyncExperience(
    @SerializedName("date")
    val date: String,

    @SerializedName("did")
    val did: Long,

    @SerializedName("gained_xp")
    val gainedXp: Int,

    @SerializedName("daily_goal_xp")
    val dailyGoalXp: Int,

    @SerializedName("frozen")
    val frozen: Boolean
)
