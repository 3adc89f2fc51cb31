/*
 * Runs a Play purchase and turns its outcome into the CatalogState.Play passed to show. Owned and
 * Confirmed show those flags without an offer, Pending keeps the previous offer and marks it
 * pending, Canceled restores the previous state, and Unavailable or any failure other than
 * cancellation shows no offer.
 */
package com.talvelio.ui.main.plans

import android.app.Activity
import com.talvelio.data.repository.LocalPlayAccess
import com.talvelio.data.repository.PlayPurchaseOutcome
import java.util.concurrent.CancellationException

private suspend fun PurchaseViewModel.purchasePlay(
    repository: LocalPlayAccess,
    activity: Activity,
    previous: CatalogState.Play,
    show: (CatalogState.Play) -> Unit,
) {
    try {
        show(
            when (repository.purchase(activity)) {
                PlayPurchaseOutcome.Owned -> CatalogState.Play(offer = null, owned = true)
                PlayPurchaseOutcome.Confirmed -> CatalogState.Play(offer = null, confirmed = true)
                PlayPurchaseOutcome.Pending -> previous.copy(working = false, pending = true)
                PlayPurchaseOutcome.Canceled -> previous
                PlayPurchaseOutcome.Unavailable -> CatalogState.Play(offer = null)
            }
        )
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Exception) {
        show(CatalogState.Play(offer = null))
    }
}
