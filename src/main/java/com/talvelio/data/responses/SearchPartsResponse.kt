/*
 * Gson model of one parts search page, made of a list of part items and the next_page_key string.
 * Each part nests DifficultyResponse, ThumbnailPathResponse and DualLanguageResponse values, which
 * Gson builds from the matching JSON objects.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.DualLanguageResponse
import com.talvelio.data.source.remote.responses.ThumbnailPathResponse
import com.talvelio.data.source.remote.responses.DifficultyResponse

data class SearchPartsResponse(
    @SerializedName("items")
    val searchPartsItems: List<SearchPartsItem>,
    @SerializedName("next_page_key")
    val nextPageKey: String
) {
    /**
     * Here the id comes as pid, an Int, while the other search items use String ids. rating is a
     * Float and rating_count an Int.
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
        val typeName: DualLanguageResponse
    )
}
