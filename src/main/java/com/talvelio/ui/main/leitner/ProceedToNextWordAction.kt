/*
 * Runs after a Leitner action. Submitting an answer and removing a word both advance the view
 * model to the next word. Any other action does nothing.
 */
package com.talvelio.ui.main.leitner

import com.talvelio.data.enums.LeitnerActionsEnum

class ProceedToNextWordAction(
    private val action: LeitnerActionsEnum,
    private val fragment: LeitnerFragment
) : () -> Unit {

    override fun invoke() {
        when (action) {
            LeitnerActionsEnum.SUBMIT_ANSWER -> {
                fragment.viewModel.proceedToNextWord()
            }
            LeitnerActionsEnum.REMOVE -> {
                fragment.viewModel.proceedToNextWord()
            }
            else -> Unit
        }
    }
}
