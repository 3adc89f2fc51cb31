/*
 * Room and Gson record of study minutes and xp, one row per date and did pair. Gson uses
 * SerializedName for the JSON keys.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.customAnnotation.Exclude

@Entity(primaryKeys = ["date", "did"])
data class ExperienceEntity(
    @SerializedName("date") val date: Long,
    @SerializedName("did") val did: Long,
    /** Study time spent, in minutes. */
    @SerializedName("study_time") val studyTimeMinute: Float,
    @SerializedName("xp") val xp: Float,
    @Exclude @SerializedName("hasUpdate") val hasUpdate: Boolean = false,
) {

    /**
     * Rounds the xp left after subtracting minutes up to a whole number. For example, xp 10.5 and
     * studyTimeMinute 3.0 give ceil(7.5) = 8.
     */
    fun getCeilingLeitnerXp(): Int {
        return Math.ceil((xp - studyTimeMinute).toDouble()).toInt()
    }

    companion object {
        const val MAX_STUDY_TIME_MINUTE = 1400
        const val MAX_XP = 3000
    }
}
