/*
 * Request body for createAiChat; chatId and mediacastId may be null, but language must always be
 * supplied.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class AiChatRequest(
    @SerializedName("chat_id") val chatId: Long?,
    @SerializedName("mediacast_id") val mediacastId: Long?,
    val language: String,
)
