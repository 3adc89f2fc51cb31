/*
 * Gson fills these two Ints from the JSON counts of streak freezes added and streak freezes still
 * remaining.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class StreakFreezeResponse(
    @SerializedName("added_streak_freezes")
    val addedStreakFreezes: Int,
    @SerializedName("remaining_streak_freezes")
    val remainingStreakFreezes: Int
)
