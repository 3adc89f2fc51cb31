/*
 * Turns a word into its ignored form through toIgnore, passing resetDelay and the current ISO
 * date, then saves the result through the repository and emits it to the collector.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

import java.util.Calendar

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<LeitnerWordModel>.updateWordToIgnoreOrCreate(
    leitnerWord: LeitnerWordModel,
    resetDelay: Boolean,
    repository: LeitnerRepository,
    enterFromEnum: EnterFromEnum
) {
    val currentCalendar = Calendar.getInstance()
    val currentCalendarIso = DateUtilImpl.calendarToIsoDate(currentCalendar)
    leitnerWord.toIgnore(resetDelay, currentCalendarIso).also {
        repository.updateWordAndStatisticsOrCreate(
            word = it,
            enterFrom = enterFromEnum
        )
        // This runs only after the repository call returns, so collectors see the word as it was
        // stored.
        emit(it)
    }
}
