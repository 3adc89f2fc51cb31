/*
 * Billing contract: a configured flag, offer lookup, purchase from an Activity, and an inventory
 * query per account id.
 */
package com.talvelio.data.repository

import android.app.Activity

interface PlayBilling {
    val configured: Boolean
    suspend fun offer(): PlayOffer?
    suspend fun purchase(activity: Activity, accountId: String): PlayPurchaseOutcome
    suspend fun inventory(accountId: String): PlayPurchaseOutcome?
}
