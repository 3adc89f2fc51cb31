/*
 * Gson-mapped response with license strings, Purchase entries, and Product entries read from the
 * JSON key products into apiPurchases.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class PutPurchaseResponse(
        @SerializedName("licenses")
        var licenses: List<String>,
        @SerializedName("purchase")
        var purchase: List<Purchase>,
        @SerializedName("products")
        var apiPurchases: List<Product>
)
