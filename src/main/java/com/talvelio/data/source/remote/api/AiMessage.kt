/*
 * Gson model of one AI message; its content is a list of AiMessageContent entries, and suggestions
 * is read from the suggested_answers key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class AiMessage(
    val id: String?,
    val type: String?,
    @SerializedName("character_id") val characterId: Long?,
    val content: List<AiMessageContent>?,
    @SerializedName("suggested_answers") val suggestions: List<String>?,
)
