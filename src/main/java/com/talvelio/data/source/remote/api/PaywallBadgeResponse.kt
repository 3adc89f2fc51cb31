/*
 * Holds a paywall badge's nullable text, background colour and text colour strings from JSON.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PaywallBadgeResponse(
    val text: String?,
    @SerializedName("background_color") val backgroundColor: String?,
    @SerializedName("text_color") val textColor: String?,
)
