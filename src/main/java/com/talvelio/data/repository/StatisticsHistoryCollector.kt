/*
 * Adapts a stream of raw daily experience entities into statistics models. Each emitted list is
 * passed to loadStatisticsHistory, along with the account and the fillDiscreteSpace flag. The
 * result goes to the wrapped collector, one emission at a time and in upstream order.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.StatisticsExperienceModel
import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.usecase.accountManager.AccountData
import kotlinx.coroutines.flow.FlowCollector

internal class StatisticsHistoryCollector(
    private val collector: FlowCollector<List<StatisticsExperienceModel>>,
    private val repository: StatisticsStudyRepository,
    private val fillDiscreteSpace: Boolean,
    private val account: AccountData,
) : FlowCollector<List<DailyExperienceEntity>> {
    override suspend fun emit(value: List<DailyExperienceEntity>) {
        collector.emit(
            repository.loadStatisticsHistory(
                fillDiscreteSpace,
                value,
                account,
            ),
        )
    }
}
