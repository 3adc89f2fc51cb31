package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

/**
 * appPackage defaults to "com.talvelio" unless the caller overrides it.
 */
data class PutPurchaseRequest(
    @field:SerializedName("app_package")
    var appPackage: String = "com.talvelio",
    @field:SerializedName("products")
    val products: List<Product>
) {
}
