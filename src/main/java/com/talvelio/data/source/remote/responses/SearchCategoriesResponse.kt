/*
 * Maps a search-category response from JSON through Gson: a list of items plus the next_page_key
 * string, with each item holding an id, a thumbnail_path and a title.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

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
