/*
 * Snapshot of remaining and maximum energy; nextRefillAt may be null.
 */
package com.talvelio.data.repository

import java.util.Date

data class EnergyBalance(
    val remainingAmount: Int,
    val maxAmount: Int,
    val nextRefillAt: Date?,
)
