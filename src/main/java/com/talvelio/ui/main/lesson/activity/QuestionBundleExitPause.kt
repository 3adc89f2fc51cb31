/*
 * Passes the exit dialog's current shown flag to the pause callback, read once per call.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.MutableState

fun pauseForExitDialog(
    pauseForDialog: (Boolean) -> Unit,
    showExit: MutableState<Boolean>,
) {
    pauseForDialog(
        showExit.value,
    )
}
