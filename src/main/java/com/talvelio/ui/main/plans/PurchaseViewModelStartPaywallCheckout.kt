/*
 * Starts a paywall purchase after recording the chosen tier and term. It loads a quote for the
 * term's total, and only if that succeeds starts the purchase. showResult gets a null selection,
 * so a None result returns to Idle. A price change resets to Idle and raises paywallPriceChanged,
 * and other failures reach runCheckout, which shows Failed.
 */
package com.talvelio.ui.main.plans

import com.talvelio.data.models.PaywallTerm
import com.talvelio.data.models.PaywallTier
import com.talvelio.data.repository.PurchasePriceChanged
import com.talvelio.data.repository.PurchaseUnavailable

internal suspend fun PurchaseViewModel.startPaywallCheckout(
    tier: PaywallTier?,
    selection: CheckoutSelection,
    term: PaywallTerm,
) {
    // Record the chosen package before its quote is loaded.
    tier?.let { trackPaywallVariationSelected(it, term) }
    try {
        // The returned quote is not kept; the call only has to succeed, since a throw here stops
        // the purchase from starting.
        repository.loadCheckoutQuote(
            selection.itemId, selection.variationId, selection.isLifetime, term.total,
        )
        // No amount is passed here; the term's total goes only to the quote request above.
        val result = repository.startPurchase(
            selection.itemId,
            selection.variationId,
            selection.isLifetime,
            selection.purchaseFlowVariant,
            attemptState = attemptState,
        )
        showResult(result, null)
    } catch (_: PurchasePriceChanged) {
        // Idle rather than Quote, since the paywall shows no bill and the user picks a term again.
        _checkout.value = CheckoutState.Idle
        _paywallPriceChanged.value = Unit
    } catch (_: PurchaseUnavailable) {
        _checkout.value = CheckoutState.Unavailable
    }
}
