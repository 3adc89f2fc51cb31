/*
 * Top-level paywall payload nesting the header, theme, picker, variations and action bar; nothing
 * here ties defaultVariationId to a variation's id.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PaywallResponse(
    val layout: String?,
    val header: PaywallHeaderResponse?,
    val theming: PaywallThemeResponse?,
    val picker: PaywallPickerResponse?,
    val variations: List<PaywallTermResponse>?,
    @SerializedName("default_variation_id")
    val defaultVariationId: String?,
    @SerializedName("action_bar")
    val actionBar: PaywallActionResponse?
)
