/*
 * A cold flow that maps each upstream list into a HomeStatisticsDataModel. Every collect wraps the
 * caller's collector in a new HomeStatisticsCollector and starts a fresh upstream collection.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.HomeStatisticsDataModel
import com.talvelio.data.models.StatisticsExperienceModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeStatisticsFlow(
    private val upstream: Flow<List<StatisticsExperienceModel>>,
    private val repository: StatisticsStudyRepository,
) : Flow<HomeStatisticsDataModel> {
    override suspend fun collect(collector: FlowCollector<HomeStatisticsDataModel>) {
        upstream.collect(HomeStatisticsCollector(collector, repository))
    }
}
