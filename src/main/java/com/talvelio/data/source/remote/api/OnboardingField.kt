/*
 * Describes one onboarding input field, with all properties nullable and required defaulting to
 * null when the object is constructed directly rather than parsed.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingField(
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("input_type")
    val inputType: String?,
    @SerializedName("required")
    val required: Boolean? = null
)
