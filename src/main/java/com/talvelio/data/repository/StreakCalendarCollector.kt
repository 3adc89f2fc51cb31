/*
 * Builds a calendar map from statistics. Only entries with a streak or a freezed streak are kept,
 * keyed by date, with each state chosen by the repository.
 */
package com.talvelio.data.repository

import com.talvelio.data.enums.EventStateEnum
import com.talvelio.data.models.StatisticsExperienceModel
import kotlinx.coroutines.flow.FlowCollector

internal class StreakCalendarCollector(
    private val downstream: FlowCollector<Map<Long, EventStateEnum>>,
    private val repository: StatisticsStudyRepository,
) : FlowCollector<List<StatisticsExperienceModel>> {
    override suspend fun emit(value: List<StatisticsExperienceModel>) {
        downstream.emit(
            value.filter { it.hasStreak() || it.streakFreezed }
                .associate { it.date to repository.getCalendarState(it) },
        )
    }
}
