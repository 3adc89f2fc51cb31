/*
 * Carries device language, VPN state and time zone, serialized by Gson under snake_case keys.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class RegionInformationRequest(
    @SerializedName("device_language")
    val deviceLanguage: String,
    @SerializedName("is_vpn_on")
    val isVpnOn: Boolean,
    @SerializedName("time_zone")
    val timeZone: String
)
