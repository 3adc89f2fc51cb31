/*
 * Request body sending an FCM token and a push opt-in flag under snake_case JSON keys.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PushRegistrationRequest(
    @SerializedName("fcm_token") val fcmToken: String,
    @SerializedName("push_opt_in") val pushOptIn: Boolean
)
