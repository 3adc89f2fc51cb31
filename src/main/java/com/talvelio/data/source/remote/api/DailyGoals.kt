/*
 * Holds daily goal payloads; goals drops null and invalid entries, and is empty when data is null.
 */
package com.talvelio.data.source.remote.api

data class DailyGoals(
    val checksum: Long?,
    val data: List<DailyGoalData?>?
) {
    val goals: List<DailyGoal>
        get() = data?.mapNotNull { it?.toDailyGoal() }.orEmpty()
}
