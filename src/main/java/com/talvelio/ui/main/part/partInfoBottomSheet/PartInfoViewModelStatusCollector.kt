/*
 * Feeds raw upstream values to a PartDownloadedStatus collector, converting each one through the
 * view model's partStorageToDownloadStatus.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import com.talvelio.data.models.PartStorageFileSizeModel
import kotlinx.coroutines.flow.FlowCollector

class PartInfoViewModelStatusCollector<T>(
    private val collector: FlowCollector<PartDownloadedStatus>,
    private val viewModel: PartInfoViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not a PartStorageFileSizeModel, null included, fails the cast with an
        // exception.
        collector.emit(viewModel.partStorageToDownloadStatus(value as PartStorageFileSizeModel))
    }
}
