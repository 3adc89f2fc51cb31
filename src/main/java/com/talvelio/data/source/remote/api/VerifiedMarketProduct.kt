/*
 * Gson-parsed product record whose nullable fields stay null for keys absent from the JSON.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class VerifiedMarketProduct(
    val sku: String?,
    val stat: Boolean?,
    @SerializedName("product_id") val itemId: Long?,
    @SerializedName("amount_purchased") val amountPurchased: Int? = null,
)
