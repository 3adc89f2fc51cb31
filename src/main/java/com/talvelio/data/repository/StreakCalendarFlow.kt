/*
 * A cold flow that turns each upstream statistics list into a date-to-state map. Each collect
 * wraps the caller's collector in a new StreakCalendarCollector.
 */
package com.talvelio.data.repository

import com.talvelio.data.enums.EventStateEnum
import com.talvelio.data.models.StatisticsExperienceModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StreakCalendarFlow(
    private val upstream: Flow<List<StatisticsExperienceModel>>,
    private val repository: StatisticsStudyRepository,
) : Flow<Map<Long, EventStateEnum>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, EventStateEnum>>) {
        upstream.collect(StreakCalendarCollector(collector, repository))
    }
}
