/*
 * Gson request body of license filters. The purchasable id filter defaults to an empty list when
 * the caller supplies none.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class SubscriptionsRequest (

    @SerializedName("licenses_filter")
    var licensesFilter:List<String>,

    @SerializedName("purchasable_id_filter")
    var purchasableIdFilter:List<String> = emptyList()

)
