// Stand-in for the app's Google Play billing data source (its billing service is not rebuilt here):
// no store, so it holds no purchase and none comes in
package com.talvelio.tools.purchase.googleplay

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class GooglePlayBillingDataSource {
    private val ownedSkus = mutableListOf<String>()
    private val newPurchaseFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)

    /** SKUs bought and not yet consumed, sent on each [refreshPurchases]. */
    val newPurchases: SharedFlow<List<String>> get() = newPurchaseFlow

    fun refreshPurchases() {
        if (ownedSkus.isNotEmpty()) newPurchaseFlow.tryEmit(ownedSkus.toList())
    }

    fun consumeInappPurchase(sku: String) {
        ownedSkus.remove(sku)
    }
}
