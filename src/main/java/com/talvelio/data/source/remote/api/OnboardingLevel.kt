/*
 * Gson model of one level a user can pick; every field is nullable, so an absent JSON key reads as
 * null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingLevel(
    @SerializedName("id") val id: Long?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("self_evaluation") val selfEvaluation: Int?,
    @SerializedName("image") val image: String?
)
