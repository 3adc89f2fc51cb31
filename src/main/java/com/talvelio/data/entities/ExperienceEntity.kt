/*
 * Holds a study record for a date and did, with study minutes and xp as floats, mapped from JSON
 * keys.
 */
package com.talvelio.data.entities

import com.google.gson.annotations.SerializedName
import com.talvelio.tools.di.networkManeger.customAnnotation.Exclude

data class ExperienceEntity(
    @SerializedName("date")
    val date: Long,
    @SerializedName("did")
    val did: Long,
    @SerializedName("study_time")
    val studyTimeMinute: Float,
    @SerializedName("xp")
    val xp: Float,
    @SerializedName("hasUpdate")
    @Exclude
    val hasUpdate: Boolean = false
) {
    /**
     * Subtracts the study minutes from xp and rounds the result up, so xp 12.5 with 10 minutes
     * gives ceil(2.5) = 3.
     */
    fun getCeilingLeitnerXp(): Int {
        return kotlin.math.ceil((xp - studyTimeMinute).toDouble()).toInt()
    }

    companion object {
        const val MAX_XP = 3000
        const val MAX_STUDY_TIME_MINUTE = 1400
    }
}
