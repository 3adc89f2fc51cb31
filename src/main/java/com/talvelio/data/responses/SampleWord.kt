/*
 * Gson maps the JSON keys text and wid into this word.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class SampleWord(
    @SerializedName("text")
    val text: String,
    @SerializedName("wid")
    val wid: Long
) {
    /**
     * A computed alias with no backing field, so it always returns text.
     */
    val sampleText get() = text
}
