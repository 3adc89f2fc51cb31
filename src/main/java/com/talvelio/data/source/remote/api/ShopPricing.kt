/*
 * Pricing of a shop item, carrying only a nullable maximum amount.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ShopPricing(
    @SerializedName("max_amount") val maxAmount: Int?
)
