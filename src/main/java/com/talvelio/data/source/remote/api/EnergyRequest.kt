/*
 * Request body sending catalog_item_id plus an amount that defaults to 1 in Kotlin.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class EnergyRequest(
    @SerializedName("catalog_item_id") val catalogItemId: Long,
    val amount: Int = 1
)
