/*
 * Holds one account's onboarding state, stored under Gson field names, and derives the current
 * step and page counts from the step list and position. Moving forward returns a copy instead of
 * changing this object, so callers must keep the returned value.
 */
package com.talvelio.data.repository

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.OnboardingStep
import com.talvelio.data.source.remote.api.OnboardingVocabResult
import com.talvelio.data.source.remote.responses.OnBoardingResponse

data class OnboardingProgress(
    @SerializedName("account_id") internal val accountId: String,
    @SerializedName("onboarding_slug") internal val onboardingSlug: String,
    @SerializedName("steps") internal val steps: List<OnboardingStep>,
    @SerializedName("position") val position: Int = 0,
    @SerializedName("exam") val exam: OnBoardingResponse? = null,
    @SerializedName("vocab_round") internal val vocabRound: Int? = null,
    @SerializedName("vocab_result") internal val vocabulary: OnboardingVocabResult? = null,
    @SerializedName("six_month_prediction") internal val sixMonthPrediction: OnboardingVocabResult? = null,
    @SerializedName("confirmed_course_ids") internal val confirmedCourseIds: List<Long>? = null,
    @SerializedName("recommended_courses") internal val recommendedCourses: List<Course>? = null,
    @SerializedName("recommendations_use_placement") internal val recommendationsUsePlacement: Boolean? = null
) {
    /**
     * Null once position runs past the last step.
     */
    val step: OnboardingStep? get() = steps.getOrNull(position)
    val totalSteps: Int get() = steps.size
    internal val totalPages: Int get() = steps.sumOf(OnboardingStep::pageCount)
    /**
     * A result exists only once recommended courses are present, and a null placement flag counts
     * as false.
     */
    internal val result: OnboardingResult?
        get() = recommendedCourses?.let {
            OnboardingResult(vocabulary, sixMonthPrediction, it, recommendationsUsePlacement == true)
        }

    internal val completedPages: Int
        get() {
            // In the vocab exam stage, vocabRound (or 1 when it is null) is added as extra pages;
            // e.g. round 2 with two earlier 3-page steps gives 8.
            val prefix = if (exam?.stage == "vocab") vocabRound ?: 1 else 0
            return prefix + steps.take(position).sumOf(OnboardingStep::pageCount)
        }

    internal fun nextStep(): OnboardingProgress = copy(position = position + 1)

    /**
     * Advances over consecutive steps flagged isSkippedInClassic, starting at the current one, and
     * returns this same instance when the current step is not flagged.
     */
    internal fun skipNameAndSuggestionPages(): OnboardingProgress {
        var next = position
        while (steps.getOrNull(next)?.let(OnboardingStep::isSkippedInClassic) == true) next++
        return if (next == position) this else copy(position = next)
    }
}
