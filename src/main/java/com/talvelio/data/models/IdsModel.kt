/*
 * Pairs a newID string with a type string as one immutable value.
 */
package com.talvelio.data.models

data class IdsModel(
    val newID: String,
    val type: String,
)
