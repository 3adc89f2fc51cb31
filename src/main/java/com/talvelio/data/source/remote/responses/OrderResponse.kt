/*
 * Holds an order reply: order id, payment link, market purchase SKU and payload; every field is
 * var, so it can change after parsing.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class OrderResponse(
    @SerializedName("order_id")
    var orderId: String,
    @SerializedName("payment_link")
    var paymentLink: String,
    @SerializedName("market_purchase_sku")
    var marketPurchaseSku: String,
    @SerializedName("market_developer_payload")
    var marketDeveloperPayload: String,
)
