/*
 * Marks a Leitner word as ignored through toIgnore, using the current ISO date and the caller's
 * resetDelay choice. It saves that word with its statistics, then emits it to the collector.
 */
package com.talvelio.data.repository

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import java.util.Calendar
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun LeitnerRepository.ignoreWordInto(
    leitnerWord: LeitnerWordModel,
    resetDelay: Boolean,
    enterFromEnum: EnterFromEnum,
    collector: FlowCollector<LeitnerWordModel>,
) {
    val now = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())
    // The same word is both saved and emitted.
    val ignoredWord = leitnerWord.toIgnore(resetDelay = resetDelay, now = now)

    updateOrCreateUserWordAndStatistics(
        word = ignoredWord,
        enterFromEnum = enterFromEnum,
    )

    collector.emit(ignoredWord)
}
