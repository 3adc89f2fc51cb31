/*
 * Declares two suspending Bazaar market steps that each take an OpenMarket handoff and return a
 * String.
 */
package com.talvelio.ui.main.plans

import com.talvelio.data.repository.PurchaseResult

/** Checkout through the Bazaar market. */
interface BazaarCheckout {
    suspend fun purchase(handoff: PurchaseResult.OpenMarket): String

    suspend fun recover(handoff: PurchaseResult.OpenMarket): String
}
