/*
 * Holds a server error response that Gson fills from JSON, one nullable string per key such as
 * general, otp or email. Every field defaults to an empty string when the object is built in code.
 */
package com.talvelio.data.models

import com.google.gson.annotations.SerializedName

data class ServerErrorModel(
    @SerializedName("general")
    var general: String? = "",
    @SerializedName("otp")
    var otp: String? = "",
    @SerializedName("password")
    var password: String? = "",
    @SerializedName("userId")
    var userId: String? = "",
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("email")
    var email: String? = "",
    @SerializedName("phone")
    var phone: String? = "",
    @SerializedName("username")
    var username: String? = "",
    @SerializedName("name")
    var name: String? = ""
)
