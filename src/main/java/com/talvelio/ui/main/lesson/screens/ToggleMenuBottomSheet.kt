/*
 * Hides the menu sheet when it is visible and shows it otherwise, suspending through the
 * animation.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

private suspend fun toggleMenuBottomSheet(
    menuBottomSheetState: ModalBottomSheetState
) {
    when {
        menuBottomSheetState.isVisible -> menuBottomSheetState.hide()
        else -> menuBottomSheetState.show()
    }
}
