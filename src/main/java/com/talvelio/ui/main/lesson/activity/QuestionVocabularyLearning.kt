/*
 * Flips a word's learning flag by passing its wid and the negation of isLearning() to setLearning.
 */
package com.talvelio.ui.main.lesson.activity

import com.talvelio.data.models.LeitnerWordModel

suspend fun setWordLearning(
    vocabulary: QuestionVocabulary,
    word: LeitnerWordModel,
) {
    vocabulary.setLearning(
        word.wid,
        !word.isLearning(),
    )
}
