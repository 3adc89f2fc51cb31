/*
 * Describes a session's sync state, keyed by session_id. The pass count, state text, XP, accuracy
 * and date are all nullable, so any of them may be absent.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class SyncedSession(
    @SerializedName("session_id")
    val sessionId: Long,

    @SerializedName("passed_times")
    val passedTimes: Int?,

    @SerializedName("state")
    val state: String?,

    @SerializedName("gained_xp")
    val gainedXp: Int? = null,

    @SerializedName("accuracy")
    val accuracy: Int? = null,

    @SerializedName("date")
    val date: String? = null
)
