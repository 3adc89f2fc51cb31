/*
 * One purchase entry in a request body; orderId is sent under the JSON key order_id.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class MarketReceipt(
    val sku: String,
    val token: String,
    @SerializedName("order_id")
    val orderId: Long
)
