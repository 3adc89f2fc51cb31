/*
 * Catalog response; items and ownedItems have no defaults and are nullable, so callers must handle
 * null for both.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PurchaseCatalog(
    val items: List<PurchaseCatalogItem>?,
    @SerializedName("owned_items") val ownedItems: List<OwnedItem>?,
    @SerializedName("purchase_flow") val purchaseFlow: PurchaseFlow? = null,
    val paywall: PaywallResponse? = null
)
