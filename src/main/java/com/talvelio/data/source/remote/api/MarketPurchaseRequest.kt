/*
 * Gson request body that sends the app package together with its purchase receipts.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class MarketPurchaseRequest(
    @SerializedName("app_package")
    val appPackage: String,
    val products: List<MarketReceipt>
)
