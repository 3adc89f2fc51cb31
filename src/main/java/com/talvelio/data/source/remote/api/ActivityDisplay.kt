/*
 * A from/to integer range with a visibility flag; every field may be null.
 */
package com.talvelio.data.source.remote.api

data class ActivityDisplay(
    val from: Int?,
    val to: Int?,
    val visibility: Boolean?
)
