/*
 * Describes a paywall badge label with optional background and text colors.
 */
package com.talvelio.data.models

data class PaywallBadge(
    val text: String,
    val backgroundColor: String?,
    val textColor: String?,
)
