/*
 * Gson model of a timed sentence; its getters flatten the transcript and pick one translation.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class SentenceResponse(
    @SerializedName("end_time_milies")
    val endTimeMillis: Long,
    @SerializedName("start_time_milies")
    val startTimeMillis: Long,
    @SerializedName("transcript")
    val sampleTranscript: List<SampleTranscript>,
    @SerializedName("translation")
    val sampleTranslation: List<SampleTranslation>
) {
    fun getSampleTextTranscript(): String {
        // Joins the parts with nothing between them; an empty list gives an empty string.
        return sampleTranscript.joinToString(separator = "") { it.getSampleText() }
    }

    fun getSampleTextTranslation(): String {
        // The first translation tagged "fa" wins; if none is tagged so, an empty string is
        // returned.
        return sampleTranslation.find { it.language == "fa" }?.text.orEmpty()
    }
}
