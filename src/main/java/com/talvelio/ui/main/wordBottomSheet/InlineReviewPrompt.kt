/*
 * Pairs a reviewed word with its answer outcome and a callback to retry it.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

internal data class InlineReviewPrompt(
    val word: LeitnerWordModel,
    val result: InlineLeitnerAnswerResult,
    val retry: () -> Unit
)
