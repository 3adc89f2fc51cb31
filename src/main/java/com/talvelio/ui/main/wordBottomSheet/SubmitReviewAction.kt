/*
 * A no-argument callback that submits a positive review (rate true) for the selected word, with no
 * delay and no button label.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

internal class SubmitReviewAction(
    private val selectedLeitnerWordModel: LeitnerWordModel?,
    private val submitReviewAnswer: (
        rate: Boolean,
        delay: Float?,
        finishModel: LeitnerWordModel,
        submitButtonLeitner: String?
    ) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null word skips the submission, so invoking the action then does nothing.
        selectedLeitnerWordModel?.let {
            submitReviewAnswer(
                true,
                null,
                selectedLeitnerWordModel,
                null
            )
        }
    }
}
