/*
 * Maps a stream of product details to display price strings, choosing the price field by product
 * type and dropping any entry that yields no price.
 */
package com.talvelio.tools.purchase.googleplay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SkuPriceFlow constructor(private val upstream: Flow<ProductDetails?>) : Flow<String> {
    public override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            object : FlowCollector<ProductDetails?> {
                public override suspend
                fun emit(value: ProductDetails?) {
                    value?.let {
                        val price = when (it.productType) {
                            // For one-time products the first offer in the list is preferred,
                            // falling back to the single offer details when the list is null or
                            // empty.
                            BillingClient.ProductType.INAPP ->
                                it.oneTimePurchaseOfferDetailsList?.firstOrNull()?.formattedPrice
                                    ?: it.oneTimePurchaseOfferDetails?.formattedPrice
                            BillingClient.ProductType.SUBS ->
                                it.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.let {
                                    it.lastOrNull()?.formattedPrice
                                }
                            else -> null
                        }
                        price?.let { formatted ->
                            collector.emit(formatted)
                        }
                    }

                }
            }
        )
    }
}
