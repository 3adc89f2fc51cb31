/*
 * Gson model of one example item, with _en and _fa title and description variants, media strings
 * and text lines.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so partial JSON parses and leaves missing values null.
 */
data class Example(
    val id: Long,
    val type: String?,
    @SerializedName("title_en") val titleEn: String?,
    @SerializedName("title_fa") val titleFa: String?,
    @SerializedName("description_en") val descriptionEn: String?,
    @SerializedName("description_fa") val descriptionFa: String?,
    val thumbnail: String?,
    val media: String?,
    val content: List<ExampleText>?,
    val start: Long?,
    val end: Long?,
    val sentence: String?
)
