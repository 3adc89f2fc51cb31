/*
 * Gson-mapped order result carrying an order id, a payment link, and a market purchase SKU with
 * its developer payload.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class OrderResponse(
    @SerializedName("order_id")
    var orderId: String,
    @SerializedName("payment_link")
    var paymentLink: String,
    @SerializedName("market_purchase_sku")
    var marketPurchaseSku: String,
    @SerializedName("market_developer_payload")
    var marketDeveloperPayload: String
)
