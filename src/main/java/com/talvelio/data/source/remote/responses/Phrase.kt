/*
 * Holds phrase content pieces with a wid and exposes their joined text.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class Phrase(
    @SerializedName("content")
    val samplePhraseContent: List<SamplePhraseContent>,
    @SerializedName("wid")
    val wid: Long
){
    /**
     * Recomputed on every read and joined with no separator, so pieces "ab" and "c" give "abc".
     */
    val sampleText: String
        get() = samplePhraseContent.joinToString(separator = "") {
            it.sampleText
        }
}
