/*
 * Holds one page of comments, the key for fetching the next page and the overall comment count.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

class PartCommentResponse(
    @SerializedName("items")
    val items: ArrayList<PartCommentItemResponse>,
    @SerializedName("next_page_key")
    val nextPageKey: String,
    @SerializedName("total_count")
    val totalCount: Long
)
