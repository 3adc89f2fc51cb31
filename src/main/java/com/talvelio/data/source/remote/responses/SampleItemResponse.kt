/*
 * Gson model of one sample item, where title and desc both use DualLanguageResponse.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SampleItemResponse(
    @SerializedName("wid")
    val wid: Long,
    @SerializedName("desc")
    val desc: DualLanguageResponse,
    @SerializedName("example_type")
    val exampleType: String,
    @SerializedName("media_path")
    val mediaPath: String,
    @SerializedName("thumbnail_path")
    val thumbnailPath: String,
    @SerializedName("title")
    val title: DualLanguageResponse,
    @SerializedName("text")
    val sentenceContentResponse: SentenceContentResponse
)
