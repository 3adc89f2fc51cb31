/*
 * Handles a chosen delay option by looking up the option and its title at the same index, tracking
 * the option's analytics type if present, and submitting a positive review.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

class DelayChosenLambda(
    private val selectedLeitnerWordModel: LeitnerWordModel?,
    private val submitButton: SubmitButtonLeitner,
    private val trackDelaySelection: (String) -> Unit,
    private val submitReviewAnswer: (Boolean, Float?, LeitnerWordModel, String?) -> Unit,
    private val delayTitles: List<String>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // With no model selected, the choice does nothing and tracking is skipped too.
        val model = selectedLeitnerWordModel ?: return

        // The index must be valid in both delays and delayTitles.
        val chosenOption = submitButton.delays[index]
        chosenOption.analyticsType?.let(trackDelaySelection)

        val delayLabel = delayTitles[index]
        // The delay is widened to Float for the callback, so 3 becomes 3.0f.
        submitReviewAnswer(true, chosenOption.delay.toFloat(), model, delayLabel)
    }
}
