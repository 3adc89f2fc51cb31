/*
 * Wraps a LessonFragment as a zero-argument function that calls its closeActivity method.
 */
package com.talvelio.ui.main.lesson

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound method reference to [LessonFragment.closeActivity].
 */
private class CloseActivityReference(
    receiver: Any,
) : FunctionReferenceImpl(
    0,
    receiver,
    LessonFragment::class.java,
    "closeActivity",
    "closeActivity()V",
    0
),
    Function0<Any?> {
    /**
     * A receiver that is not a LessonFragment makes this cast throw ClassCastException.
     */
    override fun invoke() = (receiver as LessonFragment).closeActivity()
}
