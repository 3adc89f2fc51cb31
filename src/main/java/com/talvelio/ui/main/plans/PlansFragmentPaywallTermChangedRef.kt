/*
 * Binds a PurchaseViewModel as a no-argument callback; every invocation calls paywallTermChanged
 * on it and returns nothing.
 */
package com.talvelio.ui.main.plans

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to PurchaseViewModel.paywallTermChanged.
internal class PlansFragmentPaywallTermChangedRef(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, PurchaseViewModel::class.java, "paywallTermChanged", "paywallTermChanged()V", 0,
), Function0<Unit> {
    /**
     * The cast throws if the receiver is not a PurchaseViewModel.
     */
    override fun invoke() = (receiver as PurchaseViewModel).paywallTermChanged()
}
