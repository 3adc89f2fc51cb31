/*
 * Binds a PlansFragment receiver as a one-argument String callback; each invocation forwards the
 * string to closePaymentAttempt on that receiver.
 */
package com.talvelio.ui.main.plans

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to PlansFragment.closePaymentAttempt.
internal class PlansFragmentClosePaymentRef(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, PlansFragment::class.java, "closePaymentAttempt",
    "closePaymentAttempt(Ljava/lang/String;)V", 0,
), Function1<String, Unit> {
    /**
     * The cast throws ClassCastException if the receiver is not a PlansFragment.
     */
    override fun invoke(p1: String) = (receiver as PlansFragment).closePaymentAttempt(p1)
}
