package com.talvelio.ui.main.lesson.activity

import com.talvelio.data.models.LeitnerWordModel

/**
 * Groups the vocabulary operations as lambdas; refreshWord may return null.
 */
class QuestionVocabulary(
    val loadNewWords: suspend (List<Long>) -> List<LeitnerWordModel>,
    val refreshWord: suspend (Long) -> LeitnerWordModel?,
    val setLearning: suspend (Long, Boolean) -> Unit,
    val openWord: (LeitnerWordModel, () -> Unit) -> Unit,
)
