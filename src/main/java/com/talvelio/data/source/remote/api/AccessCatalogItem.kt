/*
 * Catalog entry that pairs a numeric id with optional descriptive data.
 */
package com.talvelio.data.source.remote.api

data class AccessCatalogItem(
    val id: Long,
    val data: AccessCatalogItemData?
)
