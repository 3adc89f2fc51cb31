/*
 * Wraps a tip's background color, kept as an optional string.
 */
package com.talvelio.data.source.remote.api

data class TipBackground(
    val color: String?
)
