/*
 * Carries a user profile as mapped from JSON by Gson, with contact details, flags that say whether
 * email, phone and username are verified, and a list of messages.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * pendingEmail and pendingPhone have no SerializedName, so Gson matches them to JSON keys spelled
 * like the field names, while the JSON key name maps to displayName.
 */
data class ProfileResponse(
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("email")
    val email: String?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("email_verified")
    val emailVerified: Boolean = false,
    @SerializedName("phone_verified")
    val phoneVerified: Boolean = false,
    @SerializedName("username_verified")
    val usernameVerified: Boolean = false,
    @SerializedName("messages")
    val messages: List<String>,
    val pendingEmail: String? = null,
    val pendingPhone: String? = null,
    @SerializedName("name")
    val displayName: String? = null
)
