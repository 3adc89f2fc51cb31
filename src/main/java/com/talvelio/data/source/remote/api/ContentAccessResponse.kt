/*
 * Reply listing owned items and catalog items; either list may be null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ContentAccessResponse(
    @SerializedName("owned_items")
    val ownedItems: List<OwnedItem>?,
    val items: List<AccessCatalogItem>? = null,
)
