/*
 * Graduates a Leitner word: a copy gets score 150, last review now, a next review computed from
 * now and that score, and ignored false. It is saved with its statistics, then emitted.
 */
package com.talvelio.data.repository

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import java.util.Calendar
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun LeitnerRepository.graduateWordInto(
    leitnerWord: LeitnerWordModel,
    enterFromEnum: EnterFromEnum,
    collector: FlowCollector<LeitnerWordModel>,
) {
    val now = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())
    val graduatedWord = leitnerWord.copy(
        score = 150.0f,
        lastReview = now,
        nextReview = Utils.computeNextReviewDate(now, 150.0f),
        ignored = false,
    )

    updateOrCreateUserWordAndStatistics(
        word = graduatedWord,
        enterFromEnum = enterFromEnum,
    )

    // Runs only after the save returns, so a failed save emits nothing.
    collector.emit(graduatedWord)
}
