/*
 * Used where an Int position is given: invoking passes the collapse callback a SetWordAsIgnoreJob
 * wrapping the held model, deferring the ignore.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

import kotlinx.coroutines.Job

class CollapseThenSetWordAsIgnore(
    private val collapseBottomSheet: (() -> Job) -> Unit,
    private val setWordAsIgnore: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?
) : (Int) -> Unit {
    /**
     * The position is ignored, so every index triggers the same ignore job.
     */
    override fun invoke(position: Int) {
        collapseBottomSheet(
            SetWordAsIgnoreJob(
                setWordAsIgnore,
                selectedLeitnerWordModel
            )
        )
    }
}
