/*
 * Purchase flow descriptor with a key and a variant, both nullable.
 */
package com.talvelio.data.source.remote.api

data class PurchaseFlow(
    val key: String?,
    val variant: String?
)
