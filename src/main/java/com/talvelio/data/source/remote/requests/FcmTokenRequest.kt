/*
 * Gson-mapped pair of push tokens; both are required, non-null strings with no defaults.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class FcmTokenRequest(
    @SerializedName("fcm_token")
    var fcmToken: String,
    @SerializedName("huawei_token")
    var huawei_token: String,
)
