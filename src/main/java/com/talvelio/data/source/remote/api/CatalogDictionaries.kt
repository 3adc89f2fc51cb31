/*
 * Wraps a dictionary list under data; a missing list stays null.
 */
package com.talvelio.data.source.remote.api

data class CatalogDictionaries(
    val data: List<CatalogDictionary>?,
)
