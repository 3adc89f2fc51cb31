/*
 * Gson model of one category search page, pairing category items with the next_page_key string.
 * Each category carries a nested ThumbnailPathResponse object rather than a plain path string, and
 * a DualLanguageResponse title.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.DualLanguageResponse
import com.talvelio.data.source.remote.responses.ThumbnailPathResponse

data class SearchCategoriesResponse(
    @SerializedName("items")
    val searchCategoryItems: List<SearchCategoryItem>,
    @SerializedName("next_page_key")
    val nextPageKey: String
) {
    data class SearchCategoryItem(
        @SerializedName("id")
        val id: String,
        @SerializedName("thumbnail_path")
        val thumbnailPath: ThumbnailPathResponse,
        @SerializedName("title")
        val title: DualLanguageResponse
    )
}
