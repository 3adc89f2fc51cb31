/*
 * Catalog entry details, each of which may be null; title defaults to null.
 */
package com.talvelio.data.source.remote.api

data class AccessCatalogItemData(
    val slug: String?,
    val type: String?,
    val title: String? = null
)
