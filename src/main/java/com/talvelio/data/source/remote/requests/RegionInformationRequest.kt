/*
 * Gson request body that reports the device language, the time zone and whether a VPN is on, under
 * snake_case JSON keys.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class RegionInformationRequest(
    @SerializedName("device_language")
    val deviceLanguage: String,

    @SerializedName("is_vpn_on")
    val isVpnOn: Boolean,

    @SerializedName("time_zone")
    val timeZone: String
)
