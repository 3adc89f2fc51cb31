/*
 * Request body for authentication, turned into JSON by Gson. Only fcmToken must be given. With
 * Gson's default settings, optional fields left null are not written to the JSON.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class AuthRequest(
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("otp")
    val otp: String? = null,
    @SerializedName("subscription")
    val subscription: Boolean? = null,
    @SerializedName("google_token")
    val googleToken: String? = null,
    @SerializedName("fcm_token")
    val fcmToken: String,
    @SerializedName("sms_token")
    val smsToken: String? = null,
)
