/*
 * Gson model for sample content that may arrive as plain text or as a word object.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class SamplePhraseContent(
    @SerializedName("text")
    val text: String?,
    @SerializedName("word")
    val sampleWord: SampleWord?,
) {
    /**
     * Uses the word's sampleText first, then text, and returns an empty string when both are null.
     */
    fun getSampleText() = sampleWord?.sampleText ?: text ?: ""
}
