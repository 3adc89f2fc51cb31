/*
 * Holds the vocab result's evaluation number and level string, read from JSON by Gson.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingVocabResult(
    @SerializedName("evaluation") val evaluation: Int,
    @SerializedName("level") val level: String,
)
