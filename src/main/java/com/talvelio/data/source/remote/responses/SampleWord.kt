/*
 * Gson model of a word with its text and wid.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SampleWord(
    @SerializedName("text")
    val text: String,
    @SerializedName("wid")
    val wid: Long
) {

    /**
     * Exposes text as sampleText, the same property name the phrase-content and transcript models
     * read.
     */
    val sampleText: String
        get() = text
}
