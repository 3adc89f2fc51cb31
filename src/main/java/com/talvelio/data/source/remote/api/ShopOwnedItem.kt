/*
 * A purchased product with its remaining amount and an optional maximum amount, both nullable.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ShopOwnedItem(
    val id: Long,
    @SerializedName("remaining_amount") val remainingAmount: Int?,
    @SerializedName("max_amount") val maxAmount: Int? = null
)
