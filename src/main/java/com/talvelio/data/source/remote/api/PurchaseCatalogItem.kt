/*
 * Catalog entry pairing an id with item data that may be absent.
 */
package com.talvelio.data.source.remote.api

data class PurchaseCatalogItem(
    val id: Long,
    val data: PurchaseItem?
)
