/*
 * Describes a paywall offer ending at a millisecond timestamp, with optional colors and an
 * optional discount percent.
 */
package com.talvelio.data.models

data class PaywallOffer(
    val title: String,
    val endsAtMillis: Long,
    val backgroundColor: String?,
    val textColor: String?,
    val discountPercent: Int? = null,
)
