/*
 * Gson-mapped notification ID and a Long time delta, serialized under the key timedelta.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class NotificationRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("timedelta")
    val timeDelta: Long
)
