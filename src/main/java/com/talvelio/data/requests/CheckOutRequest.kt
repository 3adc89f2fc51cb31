/*
 * Mutable Gson body with subscription and variation ids and a use_wallet flag; the defaults let it
 * be built empty and filled later.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class CheckOutRequest(
    @SerializedName("subscription_id")
    var subscriptionId: String = "",
    @SerializedName("variation_id")
    var variationId: String = "",
    @SerializedName("use_wallet")
    var useWallet: Boolean = false
)
