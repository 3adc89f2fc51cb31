/*
 * Gson-mapped product status: an SKU, a boolean stat and its reason text.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("sku") val sku: String,
    @SerializedName("stat") val stat: Boolean,
    @SerializedName("reason") val reason: String,

)
