/*
 * Wraps the single integer read from the "count" JSON field.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class NotificationCountResponse(
    @SerializedName("count") val count: Int,
)
