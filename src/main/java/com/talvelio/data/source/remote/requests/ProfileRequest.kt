/*
 * Gson request body for profile data. Phone, email and username are each nullable, so a caller can
 * leave any of them unset.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class ProfileRequest(
    @SerializedName("phone")
    val phone: String?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("username")
    val username: String?,
)
