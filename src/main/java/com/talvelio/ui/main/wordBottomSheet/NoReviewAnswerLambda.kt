/*
 * Submits a negative review answer with no delay and no label for the held model, and does nothing
 * when the model is null.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

class NoReviewAnswerLambda(
    private val selectedLeitnerWordModel: LeitnerWordModel?,
    private val submitReviewAnswer: (Boolean, Float?, LeitnerWordModel, String?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        selectedLeitnerWordModel?.let { model ->
            submitReviewAnswer(false, null, model, null)
        }
    }
}
