/*
 * Gson maps one search result page onto these types: a list of items plus the next_page_key
 * string. Each item holds difficulty, pid, rating with its count, thumbnail, two-language title
 * and type name, and readability.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SearchPartsResponse(
    @SerializedName("items")
    val searchPartsItems: List<SearchPartsItem>,
    @SerializedName("next_page_key")
    val nextPageKey: String
) {

    /**
     * Gson fills fields by reflection, so a key missing from the JSON leaves even a non-null-typed
     * field null.
     */
    data class SearchPartsItem(
        @SerializedName("difficulty")
        val difficulty: DifficultyResponse,
        @SerializedName("pid")
        val pid: Int,
        @SerializedName("rating")
        val rating: Float,
        @SerializedName("rating_count")
        val ratingCount: Int,
        @SerializedName("thumbnail_path")
        val thumbnailPath: ThumbnailPathResponse,
        @SerializedName("title")
        val title: DualLanguageResponse,
        @SerializedName("type_name")
        val typeName: DualLanguageResponse,
        @SerializedName("readability")
        val readability: Double
    )
}
