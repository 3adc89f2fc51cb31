/*
 * Gson maps the JSON "count" field to this single integer.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class NotificationCountResponse(
    @SerializedName("count") val count: Int
)
