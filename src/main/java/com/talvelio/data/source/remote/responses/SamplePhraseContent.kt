/*
 * Gson model of a phrase's content, holding optional plain text and an optional word.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SamplePhraseContent(
    @SerializedName("text")
    val text: String?,
    @SerializedName("word")
    val sampleWord: SampleWord?
) {

    /**
     * Returns the word's text if a word is present, otherwise text, or "" when both are null.
     */
    val sampleText: String
        get() = sampleWord?.sampleText ?: text.orEmpty()
}
