/*
 * Carries a paywall offer's text, expiry and colours from JSON; Gson leaves any absent key's field
 * null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PaywallOfferResponse(
    val text: String?,
    @SerializedName("expiry_date")
    val expiryDate: String?,
    @SerializedName("background_color")
    val backgroundColor: String?,
    @SerializedName("text_color")
    val textColor: String?
)
