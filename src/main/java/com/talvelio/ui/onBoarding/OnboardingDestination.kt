package com.talvelio.ui.onBoarding

/**
 * Study destination to open after onboarding.
 *
 * @param partId Part to open.
 * @param focusPartId Part to focus after opening [partId].
 */
data class OnboardingDestination(
    val partId: Long?,
    val focusPartId: Long?,
)
