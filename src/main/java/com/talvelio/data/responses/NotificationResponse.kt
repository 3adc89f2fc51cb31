/*
 * Wraps the notification entries found under the JSON "notifications" key.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("notifications") val notifications: List<NotificationItemResponse>
)
