package com.talvelio.data.source.local.entities

/**
 * Equality compares all four fields, including the whole payload string.
 */
data class CatalogCacheEntity(
    val accountId: String,
    val kind: String,
    val id: Long,
    val payload: String,
)
