/*
 * Suspending effect that forwards the current status bar screen mode to a callback.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.runtime.State
import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.tools.utils.log.ZLog

/**
 * Passes the current screen mode on to [onchangeScreenMode].
 */
internal suspend fun statusBarScreenModeEffect(
    onchangeScreenMode: (LessonScreenModeEnum) -> Unit,
    statusBarScreenMode: State<LessonScreenModeEnum>
) {
    ZLog.i("hhhhhhh statusBar")
    // The value is read once per call, so later changes reach the callback only when this runs
    // again.
    onchangeScreenMode(statusBarScreenMode.value)
}
