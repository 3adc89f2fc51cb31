/*
 * Holds one user's account fields; Gson reads and writes it, mapping uid to the userId JSON key,
 * and did defaults to -1 when unset.
 */
package com.talvelio.tools.di.accountManager

import com.google.gson.annotations.SerializedName

data class AccountData(
    @SerializedName("userId")
    var uid: String = "",
    var email: String? = "",
    var username: String? = "",
    var phone: String? = "",

    var token: String = "",
    var fcmToken: String? = "",
    var did: Long = -1,
    var avatarUrl: String? = "",
    var ip: String? = ""
)
