/*
 * Helpers for the plan purchase screen that choose customer messages, wire payment-return results
 * and drive the shared feedback row. observePaymentReturn ties a fragment-result listener to a
 * navigation back stack entry's lifecycle, so results are accepted only while that entry is
 * resumed. The row's show function is the single writer of visibility, text and click listeners,
 * and showPlayStudyAccess maps a CatalogState.Play onto it. Because the row is reused, every call
 * resets each control rather than assuming a fresh layout.
 */
package com.talvelio.ui.main.plans

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.talvelio.R
import com.talvelio.databinding.LayoutPurchaseFeedbackBinding

/** Customer copy for a pending attempt. */
fun CheckoutState.Pending.planPaymentMessage(): Int = when {
    // Checked first, so an attempt that can be abandoned gets the unconfirmed text even when it is
    // also a store checkout.
    canAbandon -> R.string.payment_unconfirmed
    isStoreCheckout() -> R.string.payment_store_pending
    else -> R.string.payment_pending
}

/** Listens for payment results while the destination's back stack entry is resumed and calls
 * [onForeground] on every resume; the observer is removed when the view is destroyed. */
fun Fragment.observePaymentReturn(
    destinationId: Int,
    onReturn: (attemptId: String, canceled: Boolean) -> Unit,
    onForeground: () -> Unit,
) {
    // viewLifecycleOwner is read now, so this must be called while the fragment's view exists.
    val view = viewLifecycleOwner
    val manager = parentFragmentManager
    // The back stack entry outlives the fragment's view, so its lifecycle gates the listener while
    // the view lifecycle decides when to stop observing.
    val lifecycle = findNavController().getBackStackEntry(destinationId).lifecycle
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            // The listener is registered on every resume and cleared on pause, so results are
            // delivered only while the destination is in the foreground. A bundle without an
            // "attempt" string is ignored, and a missing "canceled" flag reads as false.
            Lifecycle.Event.ON_RESUME -> manager.setFragmentResultListener(
                "payment_return",
                view,
            ) { _, bundle ->
                bundle.getString("attempt")?.let { id ->
                    onReturn(id, bundle.getBoolean("canceled"))
                }
            }
            Lifecycle.Event.ON_PAUSE -> manager.clearFragmentResultListener("payment_return")
            else -> Unit
        }
        // Runs after the listener is registered, so a refresh triggered here cannot race ahead of
        // a result arriving on the same resume.
        if (event == Lifecycle.Event.ON_RESUME) onForeground()
    }
    lifecycle.addObserver(observer)
    view.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Without this the entry would keep calling into a destroyed view's callbacks after
            // the fragment view is recreated.
            lifecycle.removeObserver(observer)
        }
    })
}

/** Asks the user to confirm abandoning the current payment attempt. */
fun Fragment.confirmPaymentAbandon(onConfirmed: () -> Unit) {
    MaterialAlertDialogBuilder(requireContext())
        .setTitle(R.string.cancel_payment_attempt)
        .setMessage(R.string.cancel_payment_message)
        .setNegativeButton(R.string.keep_payment_attempt, null)
        .setPositiveButton(R.string.cancel_payment_attempt) { _, _ -> onConfirmed() }
        .show()
}

// ── Feedback row ────────────────────────────────────────────────────────────────────────────────

fun LayoutPurchaseFeedbackBinding.show(
    messageId: Int,
    loading: Boolean = false,
    actionLabel: Int? = null,
    onAction: (() -> Unit)? = null,
    onAbandon: (() -> Unit)? = null,
) {
    // The row is reused between states, so every control is set on each call, including listeners
    // set to null.
    root.isVisible = true
    progress.isVisible = loading
    this.message.setText(messageId)
    // The action is shown only when both a label and a callback are given; a label alone is still
    // written but stays hidden.
    this.action.isVisible = actionLabel != null && onAction != null
    if (actionLabel != null) this.action.setText(actionLabel)
    // Passing null clears a listener left over from a previous state.
    this.action.setOnClickListener(onAction?.let { callback -> View.OnClickListener { callback() } })
    cancelAttempt.isVisible = onAbandon != null
    cancelAttempt.setOnClickListener(onAbandon?.let { callback -> View.OnClickListener { callback() } })
}

/** Shows the Google Play study access state with its matching action. */
fun LayoutPurchaseFeedbackBinding.showPlayStudyAccess(
    state: CatalogState.Play,
    onPurchase: () -> Unit,
    onRefresh: () -> Unit,
) {
    // Read once so the smart-cast non-null offer can be used in the final branch.
    val offer = state.offer
    // Precedence is owned, working, confirmed, pending, then missing offer, so an owned purchase
    // hides any in-flight or pending flag.
    when {
        state.owned -> show(R.string.play_study_access_owned)
        state.working -> show(R.string.play_study_access_checking, loading = true)
        state.confirmed -> show(
            R.string.play_study_purchase_confirmed,
            actionLabel = R.string.payment_check,
            onAction = onRefresh,
        )
        state.pending -> show(R.string.play_study_access_pending, actionLabel = R.string.payment_check, onAction = onRefresh)
        offer == null -> show(R.string.play_study_access_unavailable, actionLabel = R.string.retry, onAction = onRefresh)
        else -> {
            show(R.string.play_study_access_benefits, actionLabel = R.string.play_study_access_buy, onAction = onPurchase)
            // show sets the plain resource text, so this overwrites it with the string formatted
            // with the offer's price.
            action.text = root.context.getString(R.string.play_study_access_buy, offer.formattedPrice)
        }
    }
}
