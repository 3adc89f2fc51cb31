/*
 * Gson body pairing an id with a Long sent under timedelta.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class NotificationRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("timedelta")
    val timeDelta: Long
)
