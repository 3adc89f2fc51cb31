/*
 * Holds a notification's type and its activity id, read by Gson from the activity_id key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StudentNotification(
    val type: String?,
    @SerializedName("activity_id") val activityId: Long?
)
