/*
 * Shows an indefinite snackbar for each retry request, with its action disabled until
 * reportRetryCountdown counts down to zero, and updates the text on each tick. Collection runs
 * only while the view lifecycle is at least STARTED. collectLatest cancels the block for the
 * previous request when a new one arrives, and that block's finally dismisses its snackbar. Any
 * dismissal cancels that block's job, which stops its countdown.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.talvelio.R
import com.talvelio.data.repository.reportRetryCountdown
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * retryAt is handed unchanged to reportRetryCountdown, and submit runs when the user taps the
 * enabled action.
 */
data class ReviewReportRetry(
    val retryAt: Long,
    val submit: () -> Unit
)

fun Fragment.observeReviewReportRetry(
    view: View,
    requests: Flow<ReviewReportRetry>,
) {
    /**
     * viewLifecycleOwner throws if the fragment has no view, so this must be called after the view
     * is created.
     */
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            requests.collectLatest { retry ->
                val snackbar = Snackbar.make(
                    view,
                    R.string.report_retry_ready,
                    Snackbar.LENGTH_INDEFINITE,
                ).setAction(R.string.retry) {
                    retry.submit()
                }
                // The action button is looked up by the Material snackbar_action id so it can be
                // enabled and disabled directly; setAction by itself does not block taps.
                val action = snackbar.view.findViewById<View>(R.id.snackbar_action)
                action.isEnabled = false
                // Dismissing the snackbar cancels only this request's countdown.
                val coroutineJob = currentCoroutineContext().job
                snackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        coroutineJob.cancel()
                    }
                })
                snackbar.show()

                try {
                    // For example, a tick of 3 picks the plural form for 3 and also fills it in as
                    // the number; 0 enables the button and shows the ready text.
                    reportRetryCountdown(retry.retryAt).collect { secondsRemaining ->
                        action.isEnabled = secondsRemaining == 0
                        snackbar.setText(
                            if (secondsRemaining == 0) {
                                getString(R.string.report_retry_ready)
                            } else {
                                resources.getQuantityString(
                                    R.plurals.report_retry_in,
                                    secondsRemaining,
                                    secondsRemaining,
                                )
                            }
                        )
                    }
                    // When the countdown ends, the block waits here so the snackbar stays up with
                    // the action enabled until it is dismissed, a new request arrives or the
                    // lifecycle falls below STARTED.
                    awaitCancellation()
                } finally {
                    // This runs on every kind of cancellation, so no snackbar outlives its
                    // request.
                    snackbar.dismiss()
                }
            }
        }
    }
}
