/*
 * Loads a part's collection brief through the view model's repository and hands the results back
 * to the view model. With fromParents it collects the part's parent list, emits the entry with the
 * most parents as the brief, and rebuilds partParentList; otherwise it emits the repository's
 * single brief. Both paths report errors through handleError, whose retry calls
 * getCollectionBriefs again.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import com.talvelio.data.models.PartParentModel
import com.talvelio.data.models.StateResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

internal class CollectionBriefsLoader(private val viewModel: PartInfoViewModel, private val partId: Long) {
    suspend operator fun invoke(fromParents: Boolean) {
        if (fromParents) {
            viewModel.partRepository.getParentPartList(partId)
                .catch { e ->
                    viewModel._collectionBriefEvent.emit(StateResult.Failure(e))
                    viewModel.handleError(
                        e,
                        subject = "getCollectionBriefs",
                        action = { viewModel.getCollectionBriefs(partId) })
                }
                .collectLatest {
                    // Ordered by depth; the last entry has the most parents.
                    val sortedList = it.sortedBy { it.part.parents.size }
                    viewModel.emitCollectionBrief(sortedList.last())
                    // Clearing first keeps each new emission from appending to entries left by the
                    // previous one.
                    viewModel.partParentList.clear()
                    sortedList.forEach { part ->
                        if (partId != part.part.pid)
                            viewModel.partParentList.add(
                                PartParentModel(
                                    part.part.title.fa,
                                    part.part.pid
                                )
                            )
                    }
                }
        }

else{
            viewModel.partRepository.getCollectionBrief(partId)
                .catch { e ->
                    viewModel.handleError(
                        e,
                        subject = "getCollectionBriefs",
                        action = { viewModel.getCollectionBriefs(partId) })
                }
                .collectLatest {
                    viewModel.emitCollectionBrief(it)
                }
        }
    }
}
