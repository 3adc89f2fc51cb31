/*
 * A purchasable shop item; its pricing is optional and defaults to null.
 */
package com.talvelio.data.source.remote.api

data class ShopItem(
    val id: Long,
    val slug: String?,
    val pricing: ShopPricing? = null
)
