/*
 * Holds an item's remaining streak freezes and an optional, nullable maximum.
 */
package com.talvelio.data.repository

data class StreakFreezes(
    val itemId: Long,
    val remaining: Int,
    val maximum: Int?,
)
