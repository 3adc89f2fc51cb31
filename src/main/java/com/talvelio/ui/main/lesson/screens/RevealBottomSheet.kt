package com.talvelio.ui.main.lesson.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * -1f means no height recorded yet; the first reveal never waits.
 */
private suspend fun revealBottomSheet(
    previousHeight: MutableState<Float>,
    fullHeight: Float,
    showBottomSheet: MutableState<Boolean>
) {
    // Wait before revealing when a different height was recorded earlier
    if (previousHeight.value != -1f && previousHeight.value != fullHeight) {
        delay(1000L)
    }

    // Recorded before showing, so a later call with the same height reveals immediately.
    previousHeight.value = fullHeight
    showBottomSheet.value = true
}
