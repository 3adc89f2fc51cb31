/*
 * Holds the two day counts that calculateStreaks returns: the streak reaching back from today and
 * the longest streak.
 */
package com.talvelio.data.repository

internal data class Streaks(
    val current: Int,
    val longest: Int,
)
