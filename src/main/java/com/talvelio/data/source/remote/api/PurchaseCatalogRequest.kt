/*
 * Catalog request body: item ids are required, the language defaults to "en", and the paywall flag
 * is optional.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PurchaseCatalogRequest(
    @SerializedName("learning_language") val learningLanguage: String = "en",
    @SerializedName("required_item_ids") val requiredItemIds: List<Long>,
    @SerializedName("include_paywall") val includePaywall: Boolean? = null
)
