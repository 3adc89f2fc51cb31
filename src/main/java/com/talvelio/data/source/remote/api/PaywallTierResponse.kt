/*
 * Gson model of one paywall tier, where every field may be null except checked. Prices, original
 * prices, variation ids and badges arrive as maps keyed by strings, and header, theming and offer
 * bar are nested response objects.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * The snake_case JSON names are mapped through SerializedName. Because checked is a non-null
 * Boolean, it becomes false when the JSON omits it, not null.
 */
data class PaywallTierResponse(
    val id: String?,
    @SerializedName("catalog_item_id")
    val catalogItemId: Long?,
    val title: String?,
    val description: String?,
    @SerializedName("includes_label")
    val includesLabel: String?,
    val checked: Boolean,
    val values: Map<String, Long>?,
    @SerializedName("original_values")
    val originalValues: Map<String, Long>?,
    @SerializedName("variation_ids")
    val variationIds: Map<String, Long>?,
    @SerializedName("variation_tags")
    val variationTags: Map<String, PaywallBadgeResponse>?,
    @SerializedName("default_variation_id")
    val defaultVariationId: String?,
    val header: PaywallHeaderResponse?,
    val theming: PaywallThemeResponse?,
    @SerializedName("button_text")
    val buttonText: String?,
    @SerializedName("offer_bar")
    val offerBar: PaywallOfferResponse?,
)
