/*
 * Gson model of one search result page, holding a list of mixed items and the next_page_key
 * string. Each item keeps item_type as a raw string. Titles and subtitles reuse
 * DualLanguageResponse.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.DualLanguageResponse

data class SearchAllResponse(
    @SerializedName("items")
    val generalSearchResponseItems: List<GeneralSearchResponseItem>,
    @SerializedName("next_page_key")
    val nextPageKey: String
) {
    /**
     * One result row. Its thumbnail comes as a single square path string.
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
