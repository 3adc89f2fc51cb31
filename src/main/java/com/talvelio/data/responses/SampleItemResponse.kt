/*
 * Gson model for one sample item: a description and title in DualLanguageResponse form, media and
 * thumbnail paths, and the content found under the JSON key text.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.DualLanguageResponse

/**
 * All fields are non-null types, but Gson fills them by reflection, so a missing key can still
 * leave a null here.
 */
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
