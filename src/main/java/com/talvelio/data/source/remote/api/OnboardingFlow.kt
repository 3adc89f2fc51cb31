/*
 * Gson model pairing a flow slug with its ordered steps, which arrive under the JSON "data" key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingFlow(
    @SerializedName("slug") val slug: String?,
    @SerializedName("data") val steps: List<OnboardingStep>?
)
