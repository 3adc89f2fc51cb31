/*
 * Binds a PurchaseViewModel as a two-tier callback and forwards both tiers to paywallTierSelected.
 */
package com.talvelio.ui.main.plans

import com.talvelio.data.models.PaywallTier

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to PurchaseViewModel.paywallTierSelected.
internal class PlansFragmentPaywallTierRef(receiver: Any?) : FunctionReferenceImpl(
    2, receiver, PurchaseViewModel::class.java, "paywallTierSelected",
    "paywallTierSelected(Lcom/talvelio/data/models/PaywallTier;Lcom/talvelio/data/models/PaywallTier;)V", 0,
), Function2<PaywallTier, PaywallTier, Unit> {
    /**
     * p1 and p2 go to paywallTierSelected in the same positions, so callers must keep that order
     * when they invoke it.
     */
    override fun invoke(p1: PaywallTier, p2: PaywallTier) = (receiver as PurchaseViewModel).paywallTierSelected(p1, p2)
}
