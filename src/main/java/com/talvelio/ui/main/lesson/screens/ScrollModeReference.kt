/*
 * Wraps setScrollMode of a LessonViewModel as a one-argument function value bound to that view
 * model.
 */
package com.talvelio.ui.main.lesson.screens

import com.talvelio.ui.main.lesson.LessonViewModel
import com.talvelio.usecase.appSettingManager.ScrollMode
import kotlin.jvm.internal.FunctionReferenceImpl

private class ScrollModeReference(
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
     * Each call forwards the mode unchanged to the stored receiver, cast to LessonViewModel.
     */
    override fun invoke(p1: ScrollMode) {
        (this.receiver as LessonViewModel).setScrollMode(p1)
    }
}
