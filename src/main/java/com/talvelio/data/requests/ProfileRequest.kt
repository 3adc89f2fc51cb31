/*
 * Carries the phone, email and username for a profile request, each of which may be null.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class ProfileRequest(
    @field:SerializedName("phone")
    val phone: String?,
    @field:SerializedName("email")
    val email: String?,
    @field:SerializedName("username")
    val username: String?
) {
}
