/*
 * Defers the ignore-word callback until invoked, then returns that callback's Job.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

import kotlinx.coroutines.Job

class SetWordAsIgnoreJob(
    private val setWordAsIgnore: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel?) : () -> Job {
    override fun invoke(): Job {
        // The model must be non-null here, since !! throws otherwise.
        return setWordAsIgnore(selectedLeitnerWordModel!!)
    }

}
