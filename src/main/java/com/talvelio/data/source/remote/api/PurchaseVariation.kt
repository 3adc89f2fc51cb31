/*
 * Describes one variation; only the id is non-nullable, so other fields may be absent.
 */
package com.talvelio.data.source.remote.api

data class PurchaseVariation(
    val id: Long,
    val title: String?,
    val duration: Long?,
    val value: Long?,
    val featured: Boolean?
)
