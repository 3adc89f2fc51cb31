/*
 * Gson model of a profile reply, holding profile_data, the profile_page_custom_messages list and a
 * pending_verification list, all nullable.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StudentProfileResponse(
    @SerializedName("profile_data")
    val profile: Profile?,
    @SerializedName("profile_page_custom_messages")
    val messages: List<ProfileMessage>?,
    @SerializedName("pending_verification")
    val pendingVerification: List<PendingVerification>?
)
