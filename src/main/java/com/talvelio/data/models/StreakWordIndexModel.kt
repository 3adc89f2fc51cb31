/*
 * Groups a word total, a streak count and a blink flag, all defaulting to zero or false.
 */
package com.talvelio.data.models

data class StreakWordIndexModel(
    val sumWords: Int = 0,
    val streak: Int = 0,
    val blink: Boolean = false
)
