/*
 * Request body to buy a catalog item or one variation of it, with redirect targets and flow
 * options keyed by the serialized names.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Only itemId is required; Gson by default drops null fields from the JSON.
 */
data class CheckoutPurchaseRequest(
    @SerializedName("catalog_item_id")
    val itemId: Long,
    @SerializedName("variation_id")
    val variationId: Long?,
    @SerializedName("completion_target")
    val completionTarget: String? = null,
    @SerializedName("failure_target")
    val failureTarget: String? = null,
    @SerializedName("action_location")
    val actionLocation: String? = null,
    @SerializedName("app_package")
    val appPackage: String? = null,
    val method: String? = null,
    @SerializedName("is_lifetime")
    val isLifetime: Boolean? = null,
    @SerializedName("purchase_flow_variant")
    val purchaseFlowVariant: String? = null,
    val amount: Int? = null,
)
