/*
 * Handles a step of the question or custom-page kind. For a question it checks the selected
 * answers, sends them to the server with the step's slug, and moves to the next step. A custom
 * page other than the name page moves on without sending anything. The repository is used only to
 * reach its API.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.OnboardingAnswer
import com.talvelio.usecase.accountManager.AccountData

// A question step sends its selected choices, which must belong to the step;
// only multiple-choice questions accept more than one. Other custom pages
// (except the name page) just advance.
internal class OnboardingRepositoryAdvance(
    private val answers: List<String>,
    private val repository: OnboardingRepository
) : suspend ((AccountData, OnboardingProgress) -> OnboardingProgress) {
    override suspend fun invoke(
        accountData: AccountData,
        progress: OnboardingProgress
    ): OnboardingProgress {
        val step = progress.step ?: error("Required value was null.")
        return when (step.contentType) {
            "question" -> {
                val slug = step.slug?.takeIf { it.isNotBlank() } ?: error("Required value was null.")
                val validOptions = step.choices.orEmpty().mapNotNull { it.slug }.toSet()
                val selected = answers.distinct()
                // Duplicates are dropped first. For example, ["a","a"] on a single-choice question
                // counts as one answer, but an empty list, a blank slug or a slug not among the
                // choices fails.
                require(selected.isNotEmpty() && selected.all { it.isNotBlank() && it in validOptions })
                require(step.type == "multiple_choice" || selected.size == 1)
                repository.api.sendOnboardingAnswer(
                    accountData.token,
                    OnboardingAnswer(questionSlug = slug, answerSlugs = selected)
                )
                progress.nextStep()
            }
            "onboarding-custom-page" -> {
                check(!step.isNamePage)
                progress.nextStep()
            }
            else -> error("Unsupported onboarding step ${step.contentType}")
        }
    }
}
