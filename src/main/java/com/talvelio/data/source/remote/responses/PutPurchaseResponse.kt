/*
 * Gson model of a purchase reply, where the JSON key products fills apiPurchases.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class PutPurchaseResponse(
    @SerializedName("licenses")
    var licenses: List<String>,
    @SerializedName("purchase")
    var purchase: List<Purchase>,
    @SerializedName("products")
    var apiPurchases: List<Product>
)
