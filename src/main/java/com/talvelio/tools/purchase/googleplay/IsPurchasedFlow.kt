/*
 * Turns a SkuState flow into a Boolean purchased flow lazily: each collect call subscribes to the
 * upstream through a fresh IsPurchasedCollector that wraps the caller's collector.
 */
package com.talvelio.tools.purchase.googleplay

import com.talvelio.tools.purchase.googleplay.GooglePlayBillingDataSource.SkuState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsPurchasedFlow(private val upstream: Flow<SkuState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IsPurchasedCollector(collector))
    }

}
