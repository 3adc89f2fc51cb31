/*
 * Gson-mapped checkout input with subscription ID, variation ID and wallet flag; every field has a
 * default, so a no-argument instance holds empty IDs and false.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class CheckOutRequest(
    @SerializedName("subscription_id")
    var subscriptionId: String = "",
    @SerializedName("variation_id")
    var variationId: String = "",
    @SerializedName("use_wallet")
    var useWallet: Boolean = false,
)
