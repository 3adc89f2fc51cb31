/*
 * Gson body reporting, for one notification id, whether it was skipped and whether it was opened.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class NotificationPutRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("skipped")
    val skipped: Boolean,
    @SerializedName("opened")
    val opened: Boolean,
)
