/*
 * Gson model of sentence content; getSampleText pairs each item's transcript with its translation.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class SentenceContentResponse(
    @SerializedName("content")
    val sentenceImageResponse: List<SentenceImageResponse>,
    @SerializedName("db_version")
    val dbVersion: Int,
    @SerializedName("version")
    val version: Int
) {
    fun getSampleText(): List<Pair<String, String>> {
        // Items with a null sentence are skipped, so the result may be shorter than content, or
        // empty.
        return sentenceImageResponse.mapNotNull { item ->
            item.sentenceResponse?.let { sentenceResponse ->
                Pair(
                    sentenceResponse.getSampleTextTranscript(),
                    sentenceResponse.getSampleTextTranslation()
                )
            }
        }
    }
}
