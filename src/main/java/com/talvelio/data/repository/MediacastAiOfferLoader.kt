/*
 * Loads the AI offer catalog for one item and locale while holding the account's offer lock.
 * Unless refresh is set, a fresh cached offer is returned. Otherwise the cached offer is cleared,
 * the catalog is read with the paywall included and converted through the repository's
 * toPlansCatalog, and the result is cached when it shows a paywall or subscriptions.
 */
package com.talvelio.data.repository

import android.os.SystemClock

import com.talvelio.usecase.accountManager.AccountData

import java.util.Locale

import kotlinx.coroutines.sync.withLock

private class MediacastAiOfferLoader(
    private val itemId: Long,
    private val locale: Locale?,
    private val refresh: Boolean,
    private val repository: CheckoutRepository
) {
    suspend operator fun invoke(
        aiAccount: CheckoutRepository.CachedAiAccount,
        identity: AccountData
    ): PlansCatalog {
        aiAccount.offerLock.withLock {
            if (!refresh) {
                // locale must be non-null here; the !! throws NullPointerException otherwise.
                aiAccount.recentOffer(itemId = itemId, locale = locale!!)?.let {
                    return it
                }
            }
            // Clearing before loading means a failed load leaves no old offer behind.
            aiAccount.cachedOffer = null
            val loaded =
                repository.toPlansCatalog(
                    catalog = repository.readCatalog(
                        identity,
                        itemId,
                        true
                    ),
                    courseItemId = itemId,
                    isMediacastCheckout = true,
                    preferMediacastAccess = true,
                    locale = locale!!
                )
            // Only offers that actually show something are cached.
            if (loaded.paywall != null || loaded.response.subscriptions.isNotEmpty()) {
                aiAccount.cachedOffer = CheckoutRepository.CachedAiOffer(
                    itemId = itemId,
                    locale = locale,
                    catalog = loaded,
                    fetchedAtMillis = SystemClock.elapsedRealtime()
                )
            }
            return loaded
        }
    }
}
