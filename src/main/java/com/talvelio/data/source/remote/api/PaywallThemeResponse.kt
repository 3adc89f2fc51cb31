/*
 * Theme settings for the paywall; backgroundGradient is a list of strings, and @SerializedName
 * maps each snake_case JSON key onto its field.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PaywallThemeResponse(
    @SerializedName("background_gradient")
    val backgroundGradient: List<String>?,
    @SerializedName("text_color")
    val textColor: String?,
    @SerializedName("card_background_color")
    val cardBackgroundColor: String?,
    @SerializedName("price_color")
    val priceColor: String?
)
