/*
 * Puts a word back at box 0 with isKnown false, dates it today in ISO form and derives its next
 * review date from today and box 0, then saves it through the repository and emits the saved copy.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

import java.util.Calendar

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<LeitnerWordModel>.updateWordToLearningOrCreate(
    leitnerWord: LeitnerWordModel,
    repository: LeitnerRepository,
    enterFromEnum: EnterFromEnum
) {
    // Create new leitner Word
    val currentCalendar = Calendar.getInstance()
    val currentCalendarIso = DateUtilImpl.calendarToIsoDate(currentCalendar)
    // This one value is both the stored leitnerBox and the input to the review date computation,
    // so the box and the date always agree.
    val newGeneration = 0f
    val newGenerationCalendarIso = Utils.computeNextReviewDate(currentCalendarIso, newGeneration)
    leitnerWord.copy(
        leitnerBox = newGeneration,
        addedDate = currentCalendarIso,
        nextReviewDate = newGenerationCalendarIso,
        isKnown = false
    ).also {
        repository.updateWordAndStatisticsOrCreate(
            word = it,
            enterFrom = enterFromEnum
        )
        emit(it)
    }
}
