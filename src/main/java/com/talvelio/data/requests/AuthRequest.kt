/*
 * Gson request body whose properties serialize under snake_case keys such as google_token and
 * fcm_token.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

/**
 * Only fcmToken lacks a default, so every caller must pass it; nullable fields default to null,
 * which Gson omits from JSON unless serializeNulls is set.
 */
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
    val smsToken: String? = null
)
