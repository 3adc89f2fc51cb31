/*
 * Request body for sendAiChat; threadId goes out under the JSON key thread_id.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class AiChatMessage(
    @SerializedName("thread_id") val threadId: Long,
    val content: String,
)
