/*
 * Gson-mapped notification ID with skipped and opened flags, all required and immutable.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class NotificationPutRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("skipped")
    val skipped: Boolean,
    @SerializedName("opened")
    val opened: Boolean
)
