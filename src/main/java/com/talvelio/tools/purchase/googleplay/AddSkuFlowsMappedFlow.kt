/*
 * Converts a stream of numeric counts into booleans, emitting exactly one value per count: true
 * when it is above zero, false otherwise.
 */
package com.talvelio.tools.purchase.googleplay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class AddSkuFlowsMappedFlow constructor(private val upstream: Flow<Number>) : Flow<Boolean> {
    public override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            object : FlowCollector<Number> {
                public override suspend
                fun emit(value: Number) {
                    // toInt truncates toward zero, so 0.7 becomes 0 and yields false.
                    val count: Int = value.toInt()
                    collector.emit(count > 0)
                }
            }
        )
    }
}
