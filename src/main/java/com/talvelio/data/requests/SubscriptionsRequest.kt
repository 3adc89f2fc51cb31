/*
 * Gson request body holding one mutable list, sent as licenses_filter.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class SubscriptionsRequest(
    @SerializedName("licenses_filter")
    var licensesFilter: List<String>
)
