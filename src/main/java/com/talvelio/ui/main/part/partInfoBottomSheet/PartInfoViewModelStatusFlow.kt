/*
 * Presents an untyped flow as a flow of PartDownloadedStatus. Each collect subscribes to upstream
 * again through a converting collector.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PartInfoViewModelStatusFlow(
    private val upstream: Flow<Any?>,
    private val viewModel: PartInfoViewModel
) : Flow<PartDownloadedStatus> {

    override suspend fun collect(collector: FlowCollector<PartDownloadedStatus>) =
        upstream.collect(PartInfoViewModelStatusCollector<Any?>(collector, viewModel))
}
