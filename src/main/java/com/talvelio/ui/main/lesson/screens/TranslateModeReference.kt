/*
 * Exposes setLessonTranslateMode of a LessonViewModel as a one-argument function value that takes
 * a TranslateVisualMode.
 */
package com.talvelio.ui.main.lesson.screens

import com.talvelio.ui.main.lesson.LessonViewModel
import com.talvelio.usecase.appSettingManager.TranslateVisualMode
import kotlin.jvm.internal.FunctionReferenceImpl

private class TranslateModeReference(
    receiver: LessonViewModel,
) : FunctionReferenceImpl(
    1,
    receiver,
    LessonViewModel::class.java,
    "setLessonTranslateMode",
    "setLessonTranslateMode(Lcom/talvelio/usecase/appSettingManager/TranslateVisualMode;)V",
    0
), Function1<TranslateVisualMode, Any?> {
    /**
     * Passes the mode unchanged to the stored receiver, which the cast takes to be a
     * LessonViewModel.
     */
    override fun invoke(p1: TranslateVisualMode) {
        (this.receiver as LessonViewModel).setLessonTranslateMode(p1)
    }
}
