/*
 * Gson-mapped phrase made of a wid plus a list of content pieces.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class Phrase(

    @SerializedName("content")
    val samplePhraseContent: List<SamplePhraseContent>,
    @SerializedName("wid")
    val wid: Long

) {

    /**
     * Concatenates each piece's getSampleText() with no separator, so an empty content list gives
     * an empty string.
     */
    val sampleText
        get() = samplePhraseContent.joinToString("") { it.getSampleText() }
}
