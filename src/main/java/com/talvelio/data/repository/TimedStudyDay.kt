/*
 * Holds one day's timestamp, earned xp, goal and frozen flag together.
 */
package com.talvelio.data.repository

internal data class TimedStudyDay(
    val timeMillis: Long,
    val xp: Float,
    val goal: Int,
    val frozen: Boolean
)
