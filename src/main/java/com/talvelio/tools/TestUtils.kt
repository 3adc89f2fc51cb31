/*
 * Builds fixed LeitnerWordModel fixtures for tests. The delay and skip flag come from a
 * WordStateEnum through the two helper mappings. The review dates are based on today's date, so
 * the values differ from day to day.
 */
package com.talvelio.tools

import com.talvelio.data.enums.WordStateEnum
import com.talvelio.data.enums.WordTypeEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

/**
 * With the defaults (GRADUATE), the model gets delay 150 and isSkipped false.
 */
internal fun getDummyLeitnerWordModel(
    state: WordStateEnum = WordStateEnum.GRADUATE,
    type: Int = WordTypeEnum.WORD.type,
): LeitnerWordModel {
    val sentenceAddressModel = SentenceAddressModel(
        moduleId = 200,
        lessonIndex = 0,
        itemIndex = 0,
    )

    return LeitnerWordModel(
        wordId = 200,
        delay = getDelayByState(state),
        reviewDateIso = DateUtilImpl.getTodayIsoDate(),
        nextReviewDate = Utils.computeNextReviewDate(DateUtilImpl.getTodayIsoDate(), getDelayByState(state)),
        word = "Forge",
        definition = "to develop something new",
        definitionInSentence = "to develop something new",
        totalErrorCount = 2.5f,
        sentenceAddressModel = sentenceAddressModel,
        example = "The two women had forged a close bond.",
        type = type,
        isSkipped = getSkippedByState(state),
    )
}

/**
 * Has no else branch, so adding a WordStateEnum value fails to compile until a delay is mapped for
 * it.
 */
internal fun getDelayByState(state: WordStateEnum) = when (state) {
    WordStateEnum.LEARNING_DELAY_2 -> 2F
    WordStateEnum.LEARNING_DELAY_0 -> 0F
    WordStateEnum.NEW_DELAY_UNDEFINED -> -1F
    WordStateEnum.KNOWN -> 150F
    WordStateEnum.GRADUATE -> 150F
    WordStateEnum.LEARNING -> 0F
    WordStateEnum.LEARNING_DELAY_BEFORE_GRADUATE -> 57.69231F
    WordStateEnum.IGNORE -> 0F
}

/**
 * Only KNOWN and IGNORE give true; every other state, including ones added later, falls to false.
 */
internal fun getSkippedByState(state: WordStateEnum) = when (state) {
    WordStateEnum.LEARNING_DELAY_0 -> false
    WordStateEnum.GRADUATE -> false
    WordStateEnum.KNOWN -> true
    WordStateEnum.IGNORE -> true
    else -> false
}
