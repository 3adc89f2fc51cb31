/*
 * Settles one completed purchase against the billing data source. It first decides whether the
 * purchase's SKUs are auto-consumed, then either consumes the purchase or acknowledges it and
 * marks each of its SKUs as acknowledged. The decision is written into a Ref.BooleanRef supplied
 * by the caller, so the caller can read the outcome after process returns. Every path except an
 * already-acknowledged purchase ends by emitting the SKU list on the data source's
 * newPurchaseFlow.
 */
package com.talvelio.tools.purchase.googleplay

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.talvelio.tools.purchase.googleplay.GooglePlayBillingDataSource.SkuState

import io.sentry.android.core.SentryLogcatAdapter

import kotlin.jvm.internal.Ref

internal class PurchaseProcessor(
    private val purchase: Purchase,
    private val source: GooglePlayBillingDataSource,
    private val isConsumable: Ref.BooleanRef
) {

    /**
     * Suspends while the acknowledge call completes.
     */
    suspend fun process() {
        // The flag starts at the caller's value. With it false, skus [B, A] where only A is
        // auto-consumed leave B unchecked and end true, so the purchase is consumed; [A, B] set
        // true and then reset to false, so it is acknowledged.
        for (sku in purchase.skus) {
            if (source.knownAutoConsumeSKUs.contains(sku)) {
                isConsumable.element = true
                continue
            }

            if (isConsumable.element) {
                //  A purchase mixing consumable and non-consumable items is rejected.
                SentryLogcatAdapter.e(
                    GooglePlayBillingDataSource.TAG, "Purchase cannot contain a mixture of consumable" +
                            "and non-consumable items: ${purchase.skus}")
                isConsumable.element = false
                break
            }
        }

        if (!isConsumable.element) {
            //  Acknowledge the purchase if it hasn't already been acknowledged.
            if (purchase.isAcknowledged) {
                return
            }
            val billingClient = source.billingClient
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            val acknowledgePurchaseResponseListener = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
            // A non-OK code is only logged; SKU states stay as they were, and the emit below still
            // runs.
            if (acknowledgePurchaseResponseListener.responseCode != BillingClient.BillingResponseCode.OK) {
                SentryLogcatAdapter.e(GooglePlayBillingDataSource.TAG, "Error acknowledging purchase: ${purchase.skus}")
            } else {
                // Purchase acknowledged
                for (sku in purchase.skus) {
                    source.setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
                }
            }
        } else {
            source.consumePurchase(purchase)
        }

        // tryEmit does not suspend, so its result is not awaited here.
        source.newPurchaseFlow.tryEmit(purchase.skus)
    }
}
