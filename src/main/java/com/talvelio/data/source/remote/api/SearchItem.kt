/*
 * A single search hit, identified by its id and a type string.
 */
package com.talvelio.data.source.remote.api

data class SearchItem(
    val id: Long,
    val type: String
)
