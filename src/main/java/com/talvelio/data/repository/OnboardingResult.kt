/*
 * Holds the final onboarding outcome: assessments, recommended courses and whether placement
 * drives them.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.OnboardingVocabResult

data class OnboardingResult(
    val vocabulary: OnboardingVocabResult?,
    val sixMonthPrediction: OnboardingVocabResult?,
    val courses: List<Course>,
    val usesPlacement: Boolean = false
)
