/*
 * Used where an Int position is given: invoking passes the collapse callback a
 * SetAsAlreadyKnownJob wrapping the held model.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

import kotlinx.coroutines.Job

class CollapseThenSetAsAlreadyKnownFromDropdown(
    private val collapseBottomSheet: (() -> Job) -> Unit,
    private val setAsAlreadyKnown: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?
) : (Int) -> Unit {
    /**
     * The position is ignored, so every dropdown index leads to the same action.
     */
    override fun invoke(position: Int) {
        collapseBottomSheet(SetAsAlreadyKnownJob(setAsAlreadyKnown, selectedLeitnerWordModel))
    }
}
