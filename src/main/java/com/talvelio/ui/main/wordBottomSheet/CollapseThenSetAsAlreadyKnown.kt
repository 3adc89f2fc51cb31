/*
 * Invoking hands the collapse callback a SetAsAlreadyKnownJob wrapping the held model, so marking
 * the word known is left to that callback.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

import kotlinx.coroutines.Job

class CollapseThenSetAsAlreadyKnown(
    private val collapseBottomSheet: (() -> Job) -> Unit,
    private val setAsAlreadyKnown: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?
) : () -> Unit {
    /**
     * A null model passes through unchecked and fails only when the job runs.
     */
    override fun invoke() {
        collapseBottomSheet(
            SetAsAlreadyKnownJob(
                setAsAlreadyKnown,
                selectedLeitnerWordModel
            )
        )
    }
}
