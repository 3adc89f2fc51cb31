package com.talvelio.data.repository

import com.talvelio.data.models.Paywall
import com.talvelio.data.source.remote.responses.SubscriptionResponse

/**
 * Subscription [response] together with the optional [paywall] and whether
 * access is currently active.
 */
data class PlansCatalog(
    val response: SubscriptionResponse,
    val paywall: Paywall?,
    val hasActiveAccess: Boolean
) {
    /**
     * True when any tier's offer ended at or before now; a null paywall, offer or end time never
     * counts.
     */
    fun hasExpiredOffer(): Boolean {
        val now = System.currentTimeMillis()
        return paywall?.tiers.orEmpty()
            .any { it.offer?.endsAtMillis?.let { end -> end <= now } == true }
    }
}
