/*
 * Maps a transcript JSON entry whose phrase, text and word parts are each nullable.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class TranscriptResponse(
    @SerializedName("phrase")
    val phrase: PhraseResponse?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("word")
    val word: WordItemResponse?
)
