/*
 * One content entry with an optional image and an optional sentence; sampleText skips entries
 * without a sentence.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SentenceImageResponse(
    @SerializedName("image") val base64ImageResponse: Base64ImageResponse?,
    @SerializedName("sentence") val sentenceItemResponse: SentenceResponse?
)
