/*
 * Pairs an order reference with its state, both null when absent.
 */
package com.talvelio.data.source.remote.api

data class PurchaseOrderStatus(
    val ref: Long?,
    val state: String?
)
