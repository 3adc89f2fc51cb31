/*
 * Holds one account session that Gson reads and writes as JSON; the `uid` field is stored under
 * the JSON name `userId`.
 */
package com.talvelio.usecase.accountManager

import com.google.gson.annotations.SerializedName

data class AccountData(
    @SerializedName("userId")
    var uid: String = "",
    var email: String? = "",
    var username: String? = "",
    var phone: String? = "",
    var token: String = "",
    var fcmToken: String? = "",
    var huaweiToken: String? = "",
    var did: Long = -1,
    var avatarUrl: String? = "",
    var ip: String? = "",
)
