/*
 * Turns a LessonViewModel into a no-argument function that calls retrySession.
 */
package com.talvelio.ui.main.lesson

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound method reference to [LessonViewModel.retrySession].
 */
private class RetrySessionReference(
    receiver: Any,
) : FunctionReferenceImpl(
    0,
    receiver,
    LessonViewModel::class.java,
    "retrySession",
    "retrySession()V",
    0
),
    Function0<Any?> {
    /**
     * A receiver of any other type makes this cast throw ClassCastException.
     */
    override fun invoke() = (receiver as LessonViewModel).retrySession()
}
