/*
 * Gson-mapped page of comment items, with a key for the next page and a total count.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

class PartCommentResponse(
    @SerializedName("items")
    val items: ArrayList<PartCommentItemResponse>,
    @SerializedName("next_page_key")
    val nextPageKey: String,
    @SerializedName("total_count")
    val totalCount: Long
)
