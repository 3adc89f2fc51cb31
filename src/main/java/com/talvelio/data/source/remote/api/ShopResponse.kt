/*
 * Shop reply listing purchasables and purchased products, each entry wrapped in DataItem.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ShopResponse(
    val purchasables: List<DataItem<ShopItem>>?,
    @SerializedName("purchased_products") val purchasedProducts: List<DataItem<ShopOwnedItem>>?
)
