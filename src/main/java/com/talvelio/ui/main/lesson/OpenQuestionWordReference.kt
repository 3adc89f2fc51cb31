/*
 * Exposes LessonFragment.openQuestionWord as a two-argument function taking a word model and a
 * no-argument callback.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.data.models.LeitnerWordModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound method reference to [LessonFragment.openQuestionWord].
 */
private class OpenQuestionWordReference(
    receiver: Any,
) : FunctionReferenceImpl(
    2,
    receiver,
    LessonFragment::class.java,
    "openQuestionWord",
    "openQuestionWord(Lcom/talvelio/data/models/LeitnerWordModel;Lkotlin/jvm/functions/Function0;)V",
    0
),
    Function2<LeitnerWordModel, () -> Unit, Any?> {
    /**
     * Both arguments are passed through unchanged; a receiver that is not a LessonFragment makes
     * the cast throw ClassCastException.
     */
    override fun invoke(
        p1: LeitnerWordModel,
        p2: () -> Unit,
    ) = (receiver as LessonFragment).openQuestionWord(p1, p2)
}
