/*
 * Gson model of one page of search results, plus the key that requests the next page.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SearchAllResponse(
    @SerializedName("items")
    val generalSearchResponseItems: List<GeneralSearchResponseItem>,
    @SerializedName("next_page_key")
    val nextPageKey: String
) {

    /**
     * A single search hit with its id, item type string, square thumbnail path, and a title and
     * subtitle as DualLanguageResponse.
     */
    data class GeneralSearchResponseItem(
        @SerializedName("id")
        val id: String,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("subtitle")
        val subtitle: DualLanguageResponse,
        @SerializedName("thumbnail_path_square")
        val thumbnailPathSquare: String,
        @SerializedName("title")
        val title: DualLanguageResponse
    )
}
