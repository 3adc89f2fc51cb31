/*
 * Sealed set of purchase attempt outcomes, so a when over a PurchaseResult must handle every
 * variant or use else.
 */
package com.talvelio.data.repository

sealed interface PurchaseResult {
    data class Verified(val itemId: Long, val amount: Int? = null) : PurchaseResult
    data class OpenMarket(
        val attemptId: String,
        val ref: Long,
        val sku: String,
        val developerPayload: String,
        val dynamicPriceToken: String?,
    ) : PurchaseResult
    data class OpenBrowser(val attemptId: String, val ref: Long, val url: String) : PurchaseResult
    /**
     * Only here is ref nullable, and an embedded OpenMarket can travel with the waiting state.
     */
    data class Pending(
        val attemptId: String,
        val ref: Long?,
        val canAbandon: Boolean,
        val market: OpenMarket? = null,
    ) : PurchaseResult
    data object Canceled : PurchaseResult
    data object None : PurchaseResult
}
