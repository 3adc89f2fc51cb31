/*
 * Message summary made of an id, a role and content; Gson may leave any of them null.
 */
package com.talvelio.data.source.remote.api

data class AiLastMessage(
    val id: Long?,
    val role: String?,
    val content: String?,
)
