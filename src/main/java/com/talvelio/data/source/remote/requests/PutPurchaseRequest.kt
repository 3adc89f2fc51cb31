package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

/**
 * appPackage defaults to "com.talvelio", so callers normally supply only the products list.
 */
data class PutPurchaseRequest(
    @SerializedName("app_package")
    var appPackage: String = "com.talvelio",

    @SerializedName("products")
    val products: List<Product>

)
