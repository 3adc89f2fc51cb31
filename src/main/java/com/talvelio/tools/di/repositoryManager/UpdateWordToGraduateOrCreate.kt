/*
 * Moves a word to box 150 with isKnown false, using the current ISO date as its added date and as
 * the base for its next review date, then saves it through the repository and emits the saved
 * copy.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

import java.util.Calendar

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<LeitnerWordModel>.updateWordToGraduateOrCreate(
    leitnerWord: LeitnerWordModel,
    repository: LeitnerRepository,
    enterFromEnum: EnterFromEnum
) {
    val currentCalendar = Calendar.getInstance()
    val currentCalendarIso = DateUtilImpl.calendarToIsoDate(currentCalendar)
    leitnerWord.copy(
        leitnerBox = 150f,
        addedDate = currentCalendarIso,
        nextReviewDate = Utils.computeNextReviewDate(currentCalendarIso, 150f),
        isKnown = false
    ).also {
        // The word is saved before it is emitted, so if the repository call fails, collectors
        // never receive the word.
        repository.updateWordAndStatisticsOrCreate(
            word = it,
            enterFrom = enterFromEnum
        )
        emit(it)
    }
}
