/*
 * Maps one notification JSON object onto fields by their SerializedName keys, so "deep_link" fills
 * deepLink; messages arrive as an ordered list of strings.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class NotificationItemResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("messages")
    val messages: List<String>,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("image")
    val image: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("deep_link")
    val deepLink: String,
)
