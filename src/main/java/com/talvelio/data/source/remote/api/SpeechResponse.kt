/*
 * Speech-to-text reply; the transcribed text may be null.
 */
package com.talvelio.data.source.remote.api

data class SpeechResponse(
    val text: String?
)
