/*
 * Wraps one payload of type T with an id that defaults to null.
 */
package com.talvelio.data.source.remote.api

data class DataItem<T>(
    val data: T,
    val id: Long? = null
)
