/*
 * Wraps a LessonViewModel as a no-argument function value whose call runs setAllClausesAsKnown on
 * that view model.
 */
package com.talvelio.ui.main.lesson.screens

import com.talvelio.ui.main.lesson.LessonViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class AllClausesAsKnownReference(
    receiver: LessonViewModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    LessonViewModel::class.java,
    "setAllClausesAsKnown",
    "setAllClausesAsKnown()V",
    0
), Function0<Any?> {
    /**
     * The stored receiver is cast back to LessonViewModel before each call.
     */
    override fun invoke() {
        (this.receiver as LessonViewModel).setAllClausesAsKnown()
    }
}
