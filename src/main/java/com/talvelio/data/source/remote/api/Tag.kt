/*
 * Models a tag. Unannotated fields use their property names as JSON keys, while titleEn and
 * titleFa read title_en and title_fa.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class Tag(
    val id: Long,
    val type: String?,
    val title: String?,
    @SerializedName("title_en")
    val titleEn: String?,
    @SerializedName("title_fa")
    val titleFa: String?,
    val thumbnail: String?
)
