/*
 * Groups a base value with an optional list of variations.
 */
package com.talvelio.data.source.remote.api

data class PurchaseValues(
    val value: Long?,
    val variations: List<PurchaseVariation>?
)
