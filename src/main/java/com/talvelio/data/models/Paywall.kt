/*
 * Describes a paywall by its tiers, default tier id, and dismiss and button texts.
 */
package com.talvelio.data.models

data class Paywall(
    val tiers: List<PaywallTier>,
    val defaultTierId: String,
    val dismissText: String,
    val buttonText: String,
    val buttonTextColor: String?,
)
