/*
 * A timed sentence with start and end in milliseconds, whose transcript fragments and translations
 * are reduced to two plain strings.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SentenceResponse(
    @SerializedName("end_time_milies") val endTimeMillis: Long,
    @SerializedName("start_time_milies") val startTimeMillis: Long,
    @SerializedName("transcript") val sampleTranscript: List<SampleTranscript>,
    @SerializedName("translation") val sampleTranslation: List<SampleTranslation>
) {
    /**
     * Fragments are joined with no separator, so any spacing must come from the fragments; an
     * empty list gives "".
     */
    val sampleTextTranscript
        get() = sampleTranscript.joinToString("") {
            it.sampleText
        }

    val sampleTextTranslation
        get() = sampleTranslation.firstOrNull {
            // The first translation tagged "fa" wins; if there is none, the result is "" rather
            // than null.
            it.language == "fa"
        }?.text.orEmpty()
}
