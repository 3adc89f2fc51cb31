/*
 * Every field of this Gson-mapped reply is nullable, so absent keys read as null; JSON
 * incoming_message fills messages, gained_xp fills gainedXp.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class AiReply(
    val id: Long?,
    val status: String?,
    val reason: String?,
    val score: Int?,
    @SerializedName("gained_xp") val gainedXp: Int?,
    val metadata: AiMetadata?,
    val characters: List<AiCharacter>?,
    @SerializedName("incoming_message") val messages: List<AiMessage>?,
    @SerializedName("last_messages") val lastMessages: List<AiLastMessage>?,
    val pagination: AiPagination?,
)
