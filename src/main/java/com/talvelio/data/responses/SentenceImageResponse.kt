/*
 * Gson model of one content item holding an optional image and an optional sentence, both
 * nullable.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.Base64ImageResponse

data class SentenceImageResponse(
    @SerializedName("image")
    val base64ImageResponse: Base64ImageResponse?,
    @SerializedName("sentence")
    val sentenceResponse: SentenceResponse?
)
