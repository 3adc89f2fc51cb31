/*
 * Does the same as CollapseThenAddToLeitner: invoking passes the collapse callback an
 * AddToLeitnerJob wrapping the held model.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

import kotlinx.coroutines.Job

class CollapseThenAddToLeitner3(
    private val collapseBottomSheet: (() -> Job) -> Unit,
    private val addToLeitner: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?
) : () -> Unit {
    /**
     * A null model is not checked here and only fails once the job itself is invoked.
     */
    override fun invoke() {
        collapseBottomSheet(
            AddToLeitnerJob(
                addToLeitner,
                selectedLeitnerWordModel
            )
        )
    }

}
