/*
 * Holds the onboarding vocab step as Gson reads it from snake_case JSON keys. toClassicResponse
 * turns it into an OnBoardingResponse, so this step can go down the same path as the classic
 * onboarding steps.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.LandingData
import com.talvelio.data.source.remote.responses.OnBoardingResponse
import com.talvelio.data.responses.VocabData

/**
 * toClassicResponse throws IllegalStateException when stage is null. Null landing or vocab lists
 * become empty lists. Question data, user properties and collections are always empty, and result
 * is not carried over.
 */
data class OnboardingVocabResponse(
    @SerializedName("stage") val stage: String?,
    @SerializedName("onboarding_session") val session: String?,
    @SerializedName("vocab_data") val vocab: List<VocabData>?,
    @SerializedName("vocab_result") val result: OnboardingVocabResult?,
    @SerializedName("landing_data") val landingData: List<LandingData>? = null,
) {
    /** Adapts the vocab response into the classic [OnBoardingResponse] shape.
     *  The vocab `stage` value is passed through verbatim. */
    fun toClassicResponse(): OnBoardingResponse = OnBoardingResponse(
        stage = checkNotNull(stage),
        questionData = emptyList(),
        landingData = landingData ?: emptyList(),
        session = session,
        vocabData = vocab ?: emptyList(),
        userProperties = emptyList(),
        collections = emptyList(),
    )
}
