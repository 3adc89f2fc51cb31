/*
 * Gson request body pairing a product sku with its token; both fields are non-null and mutable.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("sku")
    var sku: String,
    @SerializedName("token")
    var token: String
)
