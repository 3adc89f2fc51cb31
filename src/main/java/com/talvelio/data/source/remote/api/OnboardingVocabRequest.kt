/*
 * Gson request body sending one onboarding stage with its flow slug, where session,
 * self-evaluation, vocab and question data default to empty or null so a caller passes only what
 * that stage uses.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.requests.QuestionDataRequest
import com.talvelio.data.responses.VocabData

data class OnboardingVocabRequest(
    @SerializedName("stage") val stage: String,
    @SerializedName("onboarding_slug") val onboardingSlug: String,
    @SerializedName("onboarding_session") val session: String = "",
    @SerializedName("self_evaluation") val selfEvaluation: Int? = null,
    @SerializedName("vocab_data") val vocab: List<VocabData> = emptyList(),
    @SerializedName("question_data") val questions: List<QuestionDataRequest> = emptyList()
)
