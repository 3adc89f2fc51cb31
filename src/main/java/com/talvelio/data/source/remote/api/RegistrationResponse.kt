/*
 * Registration result: token, did and profile, plus onboarding and setup flags read from
 * snake_case keys.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class RegistrationResponse(
    val token: String,
    val did: Long,
    @SerializedName("profile_data") val profile: Profile,
    @SerializedName("need_onboarding") val needsOnboarding: Boolean,
    @SerializedName("setup_pending") val setupPending: Boolean,
)
