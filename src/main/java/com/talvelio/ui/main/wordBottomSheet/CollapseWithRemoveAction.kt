/*
 * A no-argument callback that collapses the bottom sheet and hands the collapse function a
 * RemoveAndUpdateStatusAction for the same word, leaving when it runs to that function.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel
import kotlinx.coroutines.Job

internal class CollapseWithRemoveAction(
    private val collapseBottomSheet: (() -> Job?) -> Unit,
    private val removeAndUpdateStatusToKnown: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?
) : () -> Unit {
    override fun invoke() {
        collapseBottomSheet(
            RemoveAndUpdateStatusAction(
                removeAndUpdateStatusToKnown,
                selectedLeitnerWordModel
            )
        )
    }
}
