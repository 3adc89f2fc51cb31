package com.talvelio.ui.main.lesson.screens

import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.lesson.LessonViewModel

internal suspend fun translateModeStateEffect(viewModel: LessonViewModel) {
    ZLog.i("hhhhhhh licence")
    // The current mode is read but not applied here.
    viewModel.commonStateModel.translateVisualModeState.value
}
