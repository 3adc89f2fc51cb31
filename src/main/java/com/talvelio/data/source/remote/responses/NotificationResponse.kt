/*
 * Wraps the list of notification items found under "notifications".
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("notifications")
    val notifications: List<NotificationItemResponse>,
)
