/*
 * Gson-mapped user profile where uid is required, contact fields may be null and messages is a
 * list of strings.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

/**
 * The three verified flags default to false when Kotlin code calls the constructor without them.
 */
data class ProfileResponse (

    @SerializedName("avatar") val avatar: String?,
    @SerializedName("uid") val uid : String,
    @SerializedName("email") val email : String?,
    @SerializedName("username") val username : String?,
    @SerializedName("phone") val phone : String?,
    @SerializedName("email_verified") val emailVerified : Boolean = false,
    @SerializedName("phone_verified") val phoneVerified: Boolean = false,
    @SerializedName("username_verified") val usernameVerified: Boolean = false,
    @SerializedName("messages") val messages: List<String>,
)
