/*
 * Maps a stream of product details to their description texts, forwarding only non-null
 * descriptions.
 */
package com.talvelio.tools.purchase.googleplay

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SkuDescriptionFlow constructor(private val upstream: Flow<ProductDetails?>) : Flow<String> {
    public override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            object : FlowCollector<ProductDetails?> {
                public override suspend
                fun emit(value: ProductDetails?) {
                    // Null details or a null description emit nothing, so the output can be
                    // shorter than the input and never carries a placeholder.
                    value?.description?.let {
                        collector.emit(it)
                    }
                }
            }
        )
    }
}
