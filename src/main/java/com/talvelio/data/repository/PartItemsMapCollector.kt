/*
 * Forwards only each page's items list downstream and drops the rest of the PartPage;
 * PartItemsFlow wraps its collector in this.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import kotlinx.coroutines.flow.FlowCollector

internal class PartItemsMapCollector(
    private val downstream: FlowCollector<List<PartModel>>
) : FlowCollector<PartPage> {
    override suspend fun emit(value: PartPage) {
        downstream.emit(value.items)
    }
}
