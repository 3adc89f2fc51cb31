/*
 * Gson-mapped push, email and sms flags; each defaults to false, so a missing key reads as off.
 */
package com.talvelio.data.models

import com.google.gson.annotations.SerializedName

data class StreakSettingModel(
    @SerializedName("push") val push: Boolean = false,
    @SerializedName("email") val email: Boolean = false,
    @SerializedName("sms") val sms: Boolean = false
)
