/*
 * Gson-mapped sentence content: the image/sentence entries and two version numbers, plus a derived
 * list of text pairs.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SentenceContentResponse(
    @SerializedName("content") val sentenceImageResponse: List<SentenceImageResponse>,
    @SerializedName("db_version") val dbVersion: Int,
    @SerializedName("version") val version: Int
) {
    // transcript and translation of every item that has a sentence
    val sampleText: List<Pair<String, String>>
        get() = sentenceImageResponse.filter { it.sentenceItemResponse != null }.map {
            // The filter keeps only entries with a sentence, so the !! holds. Each pair is the
            // joined transcript first, then the "fa" translation or an empty string.
            Pair<String, String>(
                it.sentenceItemResponse!!.sampleTextTranscript,
                it.sentenceItemResponse.sampleTextTranslation
            )
        }
}
