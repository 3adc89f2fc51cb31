/*
 * Holds the sign-in reply that Gson fills from the JSON keys given in @SerializedName, including
 * the session token, a did number, remaining_seconds and optional messages.
 */
package com.talvelio.data.source.remote.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuthResponse(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("did")
    val did: Long,
    @SerializedName("has_data")
    val hasData: Boolean,
    @SerializedName("remaining_seconds")
    val remaining_seconds: Int,
    @SerializedName("messages")
    val messages: List<String>?,
    @SerializedName("on_boarded")
    val onBoarded: Boolean = false,
    @SerializedName("is_new_user")
    val isNewUser: Boolean = false,
)
