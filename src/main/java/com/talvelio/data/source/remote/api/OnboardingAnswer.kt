/*
 * Body for sendOnboardingAnswer, pairing one question slug with its list of answer slugs.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingAnswer(
    @SerializedName("question_slug")
    val questionSlug: String,
    @SerializedName("answer_slugs")
    val answerSlugs: List<String>
)
