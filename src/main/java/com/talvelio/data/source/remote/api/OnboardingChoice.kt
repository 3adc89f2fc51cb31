/*
 * One selectable onboarding option in which every field is nullable and id defaults to null only
 * when the object is built in Kotlin.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingChoice(
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("id")
    val id: Long? = null
)
