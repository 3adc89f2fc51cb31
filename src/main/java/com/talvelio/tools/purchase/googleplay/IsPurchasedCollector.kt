/*
 * Adapts a downstream collector of purchase flags into one that accepts SKU states, emitting true
 * only for the purchased-and-acknowledged state and false for every other state.
 */
package com.talvelio.tools.purchase.googleplay

import com.talvelio.tools.purchase.googleplay.GooglePlayBillingDataSource.SkuState

import kotlinx.coroutines.flow.FlowCollector

class IsPurchasedCollector<T>(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if a value is not a SkuState.
        downstream.emit((value as SkuState) == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
    }
}
