/*
 * Exposes setScrollMode of a LessonViewModel as a one-argument function value that keeps that view
 * model as its receiver.
 */
package com.talvelio.ui.main.lesson.screens

import com.talvelio.ui.main.lesson.LessonViewModel
import com.talvelio.usecase.appSettingManager.ScrollMode
import kotlin.jvm.internal.FunctionReferenceImpl

private class ScrollModeChangeReference(
    receiver: LessonViewModel,
) : FunctionReferenceImpl(
    1,
    receiver,
    LessonViewModel::class.java,
    "setScrollMode",
    "setScrollMode(Lcom/talvelio/usecase/appSettingManager/ScrollMode;)V",
    0
), Function1<ScrollMode, Any?> {
    /**
     * The stored receiver is cast back to LessonViewModel before each call.
     */
    override fun invoke(p1: ScrollMode) {
        (this.receiver as LessonViewModel).setScrollMode(p1)
    }
}
