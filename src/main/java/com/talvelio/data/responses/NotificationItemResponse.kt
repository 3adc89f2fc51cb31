/*
 * A single notification as parsed by Gson, with the snake_case deep_link key mapped to deepLink
 * and messages arriving as a list of strings.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class NotificationItemResponse(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("messages") val messages: List<String>,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("image") val image: String,
    @SerializedName("type") val type: String,
    @SerializedName("deep_link") val deepLink: String
)
