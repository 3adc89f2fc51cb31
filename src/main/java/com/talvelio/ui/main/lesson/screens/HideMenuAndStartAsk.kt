/*
 * Closes the menu sheet before starting an ask.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState
import com.talvelio.ui.main.lesson.views.MediacastAiControls

internal suspend fun hideMenuAndStartAsk(
    menuBottomSheetState: ModalBottomSheetState,
    mediacastAi: MediacastAiControls
) {
    // Suspends until the hide animation ends, so onStartAsk runs after it.
    menuBottomSheetState.hide()
    mediacastAi.onStartAsk()
}
