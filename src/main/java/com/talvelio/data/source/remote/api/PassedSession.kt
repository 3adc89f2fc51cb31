/*
 * Records one session's gained XP, accuracy and date string under snake_case JSON keys.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers get state "passed" and passedTimes null unless they set them.
 */
data class PassedSession(
    @SerializedName("session_id") val sessionId: Long,
    @SerializedName("gained_xp") val gainedXp: Int,
    @SerializedName("accuracy") val accuracy: Int,
    @SerializedName("date") val date: String,
    @SerializedName("state") val state: String = "passed",
    @SerializedName("passed_times") val passedTimes: Int? = null,
)
