/*
 * Outcomes a PlayBilling purchase or inventory query reports to its caller.
 */
package com.talvelio.data.repository

enum class PlayPurchaseOutcome {
    Owned,
    Confirmed,
    Pending,
    Canceled,
    Unavailable
}
