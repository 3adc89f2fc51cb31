/*
 * Pairs a sku with its token for Gson serialization.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class Product(
    @field:SerializedName("sku")
    var sku: String,
    @field:SerializedName("token")
    var token: String
) {
}
