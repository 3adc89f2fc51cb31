/*
 * Turns a flow of PartPage values into a flow of their item lists, one list per page.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PartItemsFlow(
    private val upstream: Flow<PartPage>
) : Flow<List<PartModel>> {
    override suspend fun collect(collector: FlowCollector<List<PartModel>>) {
        // Each collect starts a fresh upstream collection.
        upstream.collect(PartItemsMapCollector(collector))
    }
}
