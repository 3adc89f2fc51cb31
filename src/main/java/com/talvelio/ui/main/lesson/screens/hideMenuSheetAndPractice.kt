/*
 * Hides the menu bottom sheet, waits for that suspending hide to finish, and only then calls
 * onPractice on the controls.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState
import com.talvelio.ui.main.lesson.views.MediacastAiControls

suspend fun hideMenuSheetAndPractice(
    menuBottomSheetState: ModalBottomSheetState,
    mediacastAi: MediacastAiControls
) {
    menuBottomSheetState.hide()
    mediacastAi.onPractice()
}
