/*
 * Holds the nullable paywall button text, its colour string and the dismiss text, read from
 * snake_case JSON keys.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PaywallActionResponse(
    @SerializedName("button_text") val buttonText: String?,
    @SerializedName("button_text_color") val buttonTextColor: String?,
    @SerializedName("dismiss_text") val dismissText: String?,
)
