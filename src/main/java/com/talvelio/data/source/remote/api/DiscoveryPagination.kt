/*
 * Paging state for discovery results; Gson accepts a page_count or pageCount key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class DiscoveryPagination(
    val page: Int,
    @SerializedName(value = "page_count", alternate = ["pageCount"])
    val pageCount: Int
)
