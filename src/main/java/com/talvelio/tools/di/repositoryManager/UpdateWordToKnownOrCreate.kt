/*
 * Marks a word as known by setting box 150, isKnown true, the current ISO date as its added date
 * and a next review date derived from that date and box, then saves it through the repository and
 * emits it.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

import java.util.Calendar

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<LeitnerWordModel>.updateWordToKnownOrCreate(
    leitnerWord: LeitnerWordModel,
    repository: LeitnerRepository,
    enterFromEnum: EnterFromEnum
) {
    val currentCalendar = Calendar.getInstance()
    val currentCalendarIso = DateUtilImpl.calendarToIsoDate(currentCalendar)
    // This uses the same date and box as updateWordToGraduateOrCreate; isKnown is the only field
    // that differs between the two.
    val newGenerationCalendarIso = Utils.computeNextReviewDate(currentCalendarIso, 150f)
    leitnerWord.copy(
        leitnerBox = 150f,
        addedDate = currentCalendarIso,
        nextReviewDate = newGenerationCalendarIso,
        isKnown = true,
    ).also {
        repository.updateWordAndStatisticsOrCreate(
            word = it,
            enterFrom = enterFromEnum
        )
        emit(it)
    }
}
