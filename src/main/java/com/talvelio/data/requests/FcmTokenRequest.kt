/*
 * Gson body carrying two push tokens under the fcm_token and huawei_token keys; both are required.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class FcmTokenRequest(
    @SerializedName("fcm_token")
    var fcmToken: String,
    @SerializedName("huawei_token")
    var huawei_token: String
)
