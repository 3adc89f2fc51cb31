/*
 * One content entry with a language tag plus optional text and audio, all nullable.
 */
package com.talvelio.data.source.remote.api

data class AiMessageContent(
    val language: String?,
    val text: String?,
    val audio: String?,
)
