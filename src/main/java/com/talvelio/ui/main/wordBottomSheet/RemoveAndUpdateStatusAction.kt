/*
 * Bundles the remove-and-mark-known function and the selected word into a no-argument callback
 * that returns that function's Job.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel
import kotlinx.coroutines.Job

internal class RemoveAndUpdateStatusAction(
    private val removeAndUpdateStatusToKnown: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?
) : () -> Job {
    override fun invoke(): Job {
        // The word must be non-null by the time this runs.
        return removeAndUpdateStatusToKnown(selectedLeitnerWordModel!!)
    }
}
