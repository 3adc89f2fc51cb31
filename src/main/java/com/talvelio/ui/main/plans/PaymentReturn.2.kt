package com.talvelio.ui.main.plans

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.talvelio.R

/** Opens browser payment handoffs and launches the market checkouts requested by [viewModel]. */
fun Fragment.observePaymentHandoffs(
    viewModel: PurchaseViewModel,
    marketCheckout: MarketCheckout,
    feedbackView: View,
    selection: CheckoutSelection? = null,
) {
    viewModel.browser.observe(viewLifecycleOwner) { request ->
        try {
            // If no app can take the URL, the attempt is reported unavailable so it does not stay
            // pending.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url)).addCategory(Intent.CATEGORY_BROWSABLE)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            viewModel.browserUnavailable(request.attemptId, selection)
            Snackbar.make(feedbackView, R.string.payment_browser_unavailable, Snackbar.LENGTH_LONG).show()
        }
    }
    // All three outcomes report against the attemptId of the request that launched the checkout.
    viewModel.market.observe(viewLifecycleOwner) { request ->
        marketCheckout.launch(
            request,
            onPurchased = { sku, token ->
                viewModel.verifyMarketPurchase(request.attemptId, sku, token, selection)
            },
            onCancelled = { viewModel.cancelMarketCheckout(request.attemptId, selection) },
            onUnavailable = {
                viewModel.browserUnavailable(request.attemptId, selection)
                Snackbar.make(feedbackView, R.string.payment_store_unavailable, Snackbar.LENGTH_LONG).show()
            },
        )
    }
}

fun MarketCheckout.checkPayment(
    viewModel: PurchaseViewModel,
    feedbackView: View,
    selection: CheckoutSelection? = null,
) {
    // With no pending market request to recover, the payment state is rechecked through the view
    // model instead.
    val market = (viewModel.checkout.value as? CheckoutState.Pending)?.market ?: run {
        viewModel.checkPayment(selection, true); return
    }
    recover(
        market,
        { sku, token -> viewModel.verifyMarketPurchase(market.attemptId, sku, token, selection) },
        { viewModel.browserUnavailable(market.attemptId, selection) },
    ) {
        // The store may answer after this view has left the window, so feedback is shown only
        // while it is attached.
        if (feedbackView.isAttachedToWindow) {
            Snackbar.make(feedbackView, R.string.payment_store_unavailable, Snackbar.LENGTH_LONG).show()
        }
    }
}

fun isStoreCheckout(): Boolean = "myket" in setOf("cafe", "myket")
