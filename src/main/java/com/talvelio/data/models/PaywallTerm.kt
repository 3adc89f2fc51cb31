/*
 * Describes one paywall term with its total and optional original total, optional month count,
 * unit label and badge, and the Variation it carries for checkout.
 */
package com.talvelio.data.models

import com.talvelio.data.responses.Variation

data class PaywallTerm(
    val id: String,
    val title: String,
    val months: Int?,
    val total: Long,
    val originalTotal: Long?,
    val unitLabel: String?,
    val badge: PaywallBadge?,
    val checkoutVariation: Variation,
    val description: String? = null,
)
