/*
 * Binds a PurchaseViewModel as a callback taking a tier and an optional term, and forwards each
 * call to paywallDismissed.
 */
package com.talvelio.ui.main.plans

import com.talvelio.data.models.PaywallTerm
import com.talvelio.data.models.PaywallTier

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to PurchaseViewModel.paywallDismissed; the term may be absent.
internal class PlansFragmentPaywallDismissRef(receiver: Any?) : FunctionReferenceImpl(
    2, receiver, PurchaseViewModel::class.java, "paywallDismissed",
    "paywallDismissed(Lcom/talvelio/data/models/PaywallTier;Lcom/talvelio/data/models/PaywallTerm;)V", 0,
), Function2<PaywallTier, PaywallTerm?, Unit> {
    /**
     * The nullable term is passed on unchanged, so a dismissal with no chosen term reaches
     * paywallDismissed as null.
     */
    override fun invoke(p1: PaywallTier, p2: PaywallTerm?) = (receiver as PurchaseViewModel).paywallDismissed(p1, p2)
}
