/*
 * Holds a nullable paywall header title and animation URL string.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PaywallHeaderResponse(
    val title: String?,
    @SerializedName("animation_url") val animationUrl: String?,
)
