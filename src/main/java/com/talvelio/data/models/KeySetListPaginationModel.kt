/*
 * Holds one page of items, the key for the next page, and a totalCount that defaults to zero.
 */
package com.talvelio.data.models

data class KeySetListPaginationModel<out T>(
    val list: List<T>,
    val nextPageKey: String,
    val totalCount: Long = 0
)
