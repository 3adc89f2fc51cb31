/*
 * Gson model for a transcript that may carry a phrase, a word or plain text.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class SampleTranscript(
    @SerializedName("phrase")
    val phrase: Phrase?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("word")
    val sampleWord: SampleWord?
) {
    /**
     * Checks phrase, then word, then text; with only word and text present, the word's sampleText
     * is used unless it is null.
     */
    fun getSampleText() = phrase?.sampleText
        ?: (sampleWord?.sampleText ?: text ?: "")
}
