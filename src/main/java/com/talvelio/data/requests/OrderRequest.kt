/*
 * Holds the body of an order request, sent by Gson under snake_case keys; the id and redirect
 * fields may be null, and useWallet defaults to false.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName
import com.talvelio.data.enums.MonetizeLocationEnum

data class OrderRequest(
    @field:SerializedName("subscription_id")
    val subscriptionId: String?,
    @field:SerializedName("variation_id")
    val variationId: String?,
    @field:SerializedName("redirect_url")
    val redirectUrl: String?,
    @field:SerializedName("fail_redirect_url")
    val failRedirectUrl: String?,
    @field:SerializedName("use_wallet")
    val useWallet: Boolean = false,
    @field:SerializedName("monetize_location")
    val monetizeLocation: MonetizeLocationEnum
) {
}
