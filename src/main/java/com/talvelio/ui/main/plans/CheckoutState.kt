/*
 * Models checkout phases as a sealed set. Stateless phases are singleton objects, while data
 * classes carry a quote with a price-change flag, a pending attempt with an optional market
 * handoff, an active item with an amount, or a Play checkout.
 */
package com.talvelio.ui.main.plans

import com.talvelio.data.repository.PurchaseResult
import com.talvelio.data.source.remote.responses.CheckOutResponse

/** State of a checkout. */
sealed interface CheckoutState {
    object Idle : CheckoutState
    object Working : CheckoutState
    data class Quote(val value: CheckOutResponse, val priceChanged: Boolean = false) : CheckoutState
    object Unavailable : CheckoutState
    object Failed : CheckoutState
    object Canceled : CheckoutState
    data class Pending(
        val attemptId: String,
        val canAbandon: Boolean,
        val market: PurchaseResult.OpenMarket? = null,
    ) : CheckoutState

    data class Active(val itemId: Long, val amount: Int? = null) : CheckoutState
    data class Play(val checkout: CatalogState.Play) : CheckoutState
}
