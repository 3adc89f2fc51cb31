package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

import kotlinx.coroutines.Job

class CollapseThenAddToLeitner5(
    private val collapseBottomSheet: (() -> Job) -> Unit,
    private val addToLeitner: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?
) : () -> Unit {
    /**
     * The model is read only if collapseBottomSheet invokes the job, so a null model fails there.
     */
    override fun invoke() {
        collapseBottomSheet(AddToLeitnerJob5(addToLeitner, selectedLeitnerWordModel))
    }

}
