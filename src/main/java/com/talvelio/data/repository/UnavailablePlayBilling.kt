/*
 * Stands in for PlayBilling when billing is not configured: it reports configured as false, has no
 * offer or inventory, and every purchase yields Unavailable.
 */
package com.talvelio.data.repository

import android.app.Activity

internal object UnavailablePlayBilling : PlayBilling {
    override val configured = false
    override suspend fun offer(): PlayOffer? = null
    override suspend fun inventory(accountId: String): PlayPurchaseOutcome? = null
    override suspend fun purchase(activity: Activity, accountId: String): PlayPurchaseOutcome {
        return PlayPurchaseOutcome.Unavailable
    }
}
