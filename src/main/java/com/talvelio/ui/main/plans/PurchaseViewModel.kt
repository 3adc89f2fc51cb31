package com.talvelio.ui.main.plans

/**
 * Null and any other state, such as Pending, return false, so no plan can be picked while an
 * attempt is open.
 */
fun CheckoutState?.canChoosePaywallPlan(): Boolean =
    this == CheckoutState.Idle ||
        this == CheckoutState.Canceled ||
        this == CheckoutState.Failed ||
        this == CheckoutState.Unavailable
