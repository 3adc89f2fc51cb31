/*
 * Gson model of a transcript that may carry a phrase, a word or plain text.
 */
package com.talvelio.data.source.remote.responses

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
     * Order is phrase, then word, then text, and "" if all three are null.
     */
    val sampleText: String
        get() = phrase?.sampleText ?: sampleWord?.sampleText ?: text.orEmpty()
}
