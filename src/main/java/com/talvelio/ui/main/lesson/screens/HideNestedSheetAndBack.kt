/*
 * Hides the modal bottom sheet, and only after the suspending hide() returns does it invoke the
 * back callback.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideNestedSheetAndBack(
    state: ModalBottomSheetState,
    onBackClick: () -> Unit,
) {
    state.hide()
    onBackClick()
}
