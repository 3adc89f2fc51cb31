/*
 * Defers the add-to-Leitner callback until invoked, then returns that callback's Job.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

import kotlinx.coroutines.Job

class AddToLeitnerJob(
    private val addToLeitner: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?) : () -> Job {
    override fun invoke(): Job {
        // The model must be non-null by the time this runs, since !! throws otherwise.
        return addToLeitner(selectedLeitnerWordModel!!)
    }

}
