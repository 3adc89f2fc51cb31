/*
 * Gson-mapped purchase entry: the JSON key sku is read into orderId, and price is parsed as a
 * Double.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class Purchase(
    @SerializedName("sku")
    val orderId: String,
    @SerializedName("subscription_id")
    val subscriptionId: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("price")
    val price: Double
)
