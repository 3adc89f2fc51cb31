/*
 * Top-level search reply: hit list under "search_data" and a DiscoveryResponse under
 * "search_content"; either may be null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("search_data") val searchData: SearchData?,
    @SerializedName("search_content") val searchContent: DiscoveryResponse?
)
