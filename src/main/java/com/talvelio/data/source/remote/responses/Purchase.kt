/*
 * Gson model of one purchase entry, where the JSON key sku fills orderId.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class Purchase(
    @SerializedName("sku")
    val orderId: String,
    @SerializedName("subscription_id")
    val subscriptionId: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("price")
    val price: Double,
)
