/*
 * Turns a Leitner word into its known form, saves it with its statistics, and emits it.
 */
package com.talvelio.data.repository

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun LeitnerRepository.updateWordToKnownOrCreate(
    leitnerWord: LeitnerWordModel,
    enterFromEnum: EnterFromEnum,
    collector: FlowCollector<LeitnerWordModel>
) {

    val word = leitnerWord.toKnown()
    updateOrCreateUserWordAndStatistics(word, enterFromEnum = enterFromEnum)
    // Emits only after the save call returns, so a failed save emits nothing.
    collector.emit(word)
}
