package com.talvelio.ui.main.plans

import androidx.compose.runtime.ProduceStateScope
import com.talvelio.data.models.PaywallOffer
import kotlinx.coroutines.delay

// Publishes the time left on the offer, waking on interval boundaries until it ends.
private suspend fun ProduceStateScope<Long>.countRemaining(
    offer: PaywallOffer,
    intervalMs: Long,
) {
    while (true) {
        val remaining = (offer.endsAtMillis - System.currentTimeMillis()).coerceAtLeast(0L)
        value = remaining
        if (remaining == 0L) {
            return
        }
        // Sleeps to the next whole interval of the remaining time, between 1 and intervalMs: 2500
        // ms left at 1000 ms wakes after 500, at 2000.
        delay((remaining - 1L) % intervalMs + 1L)
    }
}

// Publishes the offers still running and wakes at the next expiry, at least once a minute.
private suspend fun ProduceStateScope<Set<String>>.tickActiveOffers(
    expiries: Map<String, Long>,
) {
    while (true) {
        val now = System.currentTimeMillis()
        val active =
            expiries
                .filterValues { expiresAt ->
                    expiresAt > now
                }.keys
        value = active

        // Stops once no offer is still running.
        val nextExpiry = expiries.filterValues { expiresAt -> expiresAt > now }.values.minOrNull() ?: return
        delay((nextExpiry - now).coerceAtMost(60_000L))
    }
}
