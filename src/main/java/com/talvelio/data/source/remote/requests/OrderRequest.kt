/*
 * Gson-mapped order parameters: nullable subscription and variation IDs and redirect URLs, a
 * wallet flag defaulting to false, and a required monetize location enum.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName
import com.talvelio.data.enums.MonetizeLocationEnum

data class OrderRequest(
    @SerializedName("subscription_id")
    val subscriptionId: String?,
    @SerializedName("variation_id")
    val variationId: String?,
    @SerializedName("redirect_url")
    val redirectUrl: String?,
    @SerializedName("fail_redirect_url")
    val failRedirectUrl: String?,
    @SerializedName("use_wallet")
    val useWallet: Boolean = false,
    @SerializedName("monetize_location")
    val monetizeLocation: MonetizeLocationEnum,
)
