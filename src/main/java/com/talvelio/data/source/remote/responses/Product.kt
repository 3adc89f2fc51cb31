/*
 * Records a SKU with a boolean stat and a reason string parsed from JSON.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("sku")
    val sku: String,
    @SerializedName("stat")
    val stat: Boolean,
    @SerializedName("reason")
    val reason: String,
)
