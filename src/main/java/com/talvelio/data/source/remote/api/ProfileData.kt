/*
 * Gson model of profile fields, where every field may be null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ProfileData(
    val username: String?,
    val name: String?,
    val email: String?,
    val phone: String?,
    @SerializedName("profile_pic") val avatarUrl: String?,
    @SerializedName("is_direct_purchase_safe") val isDirectPurchaseSafe: Boolean? = null,
)
