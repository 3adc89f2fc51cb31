/*
 * Models the explore reply for Gson as nesting: the reply holds rows, and each row holds a type,
 * title, more-button query and its items.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class ExploreResponse(
    @SerializedName("lists") val lists: List<ExploreRowResponse>
) {
    data class ExploreRowResponse(
        @SerializedName("item_type") val itemType: String,
        @SerializedName("items") val exploreItems: List<ExploreItemResponse>,
        @SerializedName("more_button_query") val moreButtonQuery: String,
        @SerializedName("title") val title: DualLanguageResponse,

        ) {
        data class ExploreItemResponse(
            @SerializedName("id") val id: String,
            @SerializedName("subtitle") val subtitle: DualLanguageResponse,
            @SerializedName("thumbnail_path") val thumbnailPath: ThumbnailPathResponse,
            @SerializedName("title") val title: DualLanguageResponse,
        )
    }
}
