/*
 * Sends the player's words for the vocabulary round that the stored exam shows, using that exam's
 * session. A "landing" reply ends the exam through the repository's withExamResult, which must
 * yield a vocabulary assessment. Any other reply must be a valid next round, which becomes the
 * second round.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.OnboardingVocabRequest
import com.talvelio.data.responses.VocabData
import com.talvelio.usecase.accountManager.AccountData

// Submits the selections for the vocabulary round the exam currently shows.
internal class OnboardingRepositorySubmitExam(
    private val selections: List<VocabData>,
    private val repository: OnboardingRepository
) : suspend ((AccountData, OnboardingProgress) -> OnboardingProgress) {
    override suspend fun invoke(
        accountData: AccountData,
        progress: OnboardingProgress
    ): OnboardingProgress {
        val exam = progress.exam?.takeIf { it.stage == "vocab" } ?: error("Required value was null.")
        val roundRanks = selections.map { it.rank }
        val shownRanks = exam.vocabData.map { it.rank }
        // The selections must cover exactly the shown words in the same order. For example, ranks
        // [3,1] against shown [1,3] fail.
        require(roundRanks == shownRanks)
        val response = repository.api.onboardingVocab(
            token = accountData.token,
            request = OnboardingVocabRequest(
                stage = "vocab",
                onboardingSlug = progress.onboardingSlug,
                session = exam.session ?: error("Required value was null."),
                vocab = selections
            )
        )
        // A landing reply moves past the exam. It is rejected when neither the result nor the
        // landing data yields a vocabulary assessment.
        if (response.stage == "landing") {
            val completed = with(repository) {
                progress.withExamResult(
                    result = response.result,
                    landing = response.landingData.orEmpty()
                )
            }
            check(completed.vocabulary != null) {
                "The server did not confirm the vocabulary result"
            }
            return completed
        }

        return progress.copy(
            exam = with(repository) { response.requireVocabRound() },
            vocabRound = 2
        )
    }
}
