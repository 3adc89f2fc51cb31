/*
 * Connects payment handoffs to the UI and parses the deep link that a payment returns through.
 * PaymentReturn accepts only an exact return URI with a canonical attempt id and a known status.
 * observePaymentHandoffs opens browser URLs and starts market checkouts as the view model emits
 * them, sending receipts, cancels and failures back to it. checkPayment either asks the view model
 * to re-check, or, for a pending market attempt, recovers an existing receipt from the store.
 */
package com.talvelio.ui.main.plans

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.talvelio.R
import java.util.UUID

/** Result of a payment return deep link. */
internal data class PaymentReturn(val attempt: String, val canceled: Boolean) {
    companion object {
        const val RESULT_KEY = "payment_return"
        fun fromIntent(intent: Intent?): PaymentReturn? {
            if (intent?.action != Intent.ACTION_VIEW) return null
            val uri = intent.data ?: return null
            // Requires this exact scheme and host with an empty path, so other links into the app
            // are rejected.
            if (!uri.isHierarchical || uri.scheme != "com.talvelio" || uri.host != "purchase-return" || !uri.path.isNullOrEmpty()) return null
            val attempt = uri.getQueryParameter("attempt") ?: return null
            // Round-tripping through UUID rejects ids that are not already canonical lowercase; an
            // uppercase id parses but differs, and a malformed one gives null.
            val canonical = runCatching { UUID.fromString(attempt).toString() }.getOrNull()
            if (canonical != attempt) return null
            // The flag means canceled, so success maps to false, and any other or missing status
            // rejects the link.
            return PaymentReturn(attempt, when (uri.getQueryParameter("status")) {
                "success" -> false
                "failure" -> true
                else -> return null
            })
        }
    }
}

/** Opens browser payment handoffs and launches the market checkouts requested by [viewModel]. */
fun Fragment.observePaymentHandoffs(
    viewModel: PurchaseViewModel,
    marketCheckout: MarketCheckout,
    feedbackView: View,
    selection: CheckoutSelection? = null,
) {
    // When no browser can open the URL, the attempt is reported to the view model and the user
    // sees a snackbar.
    viewModel.browser.observe(viewLifecycleOwner) { request ->
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url)).addCategory(Intent.CATEGORY_BROWSABLE)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            viewModel.browserUnavailable(request.attemptId, selection)
            Snackbar.make(feedbackView, R.string.payment_browser_unavailable, Snackbar.LENGTH_LONG).show()
        }
    }
    // Each market request starts a checkout, which MarketCheckout ignores while another launch or
    // recovery is running.
    viewModel.market.observe(viewLifecycleOwner) { request ->
        marketCheckout.launch(
            request,
            onReceipt = { sku, token ->
                viewModel.verifyMarketPurchase(request.attemptId, sku, token, selection)
            },
            onCanceled = { viewModel.cancelMarketCheckout(request.attemptId, selection) },
            onFailed = {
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
    // Without a pending market attempt, the view model re-checks the payment itself.
    val market = (viewModel.checkout.value as? CheckoutState.Pending)?.market ?: run {
        viewModel.checkPayment(selection, true); return
    }
    recover(
        market,
        { sku, token -> viewModel.verifyMarketPurchase(market.attemptId, sku, token, selection) },
        { viewModel.browserUnavailable(market.attemptId, selection) },
    ) {
        // Recovery finishes asynchronously, so the snackbar is shown only while the view is still
        // attached.
        if (feedbackView.isAttachedToWindow) {
            Snackbar.make(feedbackView, R.string.payment_store_unavailable, Snackbar.LENGTH_LONG).show()
        }
    }
}

fun isStoreCheckout(): Boolean = "myket" in setOf("cafe", "myket")
