/*
 * Holds one page of search hits, read from "search_result", plus its paging data.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class SearchData(
    @SerializedName("search_result") val results: List<SearchItem>?,
    val pagination: DiscoveryPagination?
)
