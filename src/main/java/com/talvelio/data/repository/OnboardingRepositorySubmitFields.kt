/*
 * Checks that the answers of a custom-question step cover exactly its named fields with non-blank
 * values. It then sends one answer per field to the server in the step's order and moves to the
 * next step.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.OnboardingAnswer
import com.talvelio.usecase.accountManager.AccountData

// Sends one answer per custom field, in the step's field order.
internal class OnboardingRepositorySubmitFields(
    private val answers: Map<String, String>,
    private val repository: OnboardingRepository
) : suspend ((AccountData, OnboardingProgress) -> OnboardingProgress) {
    override suspend fun invoke(
        accountData: AccountData,
        progress: OnboardingProgress
    ): OnboardingProgress {
        val step = progress.step ?: error("Required value was null.")
        check(step.contentType == "custom-question")
        val slugs = (step.fields.orEmpty().mapNotNull { it.slug?.takeIf(String::isNotBlank) })
        // Fields without a usable slug are ignored, and an extra or missing key fails. For
        // example, fields a, b with answers {a} fail.
        require(answers.keys == slugs.toSet())
        require(answers.values.all(String::isNotBlank))
        slugs.forEach { slug ->
            repository.api.sendOnboardingAnswer(
                accountData.token,
                OnboardingAnswer(slug, listOf(answers.getValue(slug)))
            )
        }
        return progress.nextStep()
    }
}
