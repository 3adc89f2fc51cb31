/*
 * Suspends until the menu sheet finishes animating to its hidden state.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

private suspend fun hideMenuBottomSheet(
    menuBottomSheetState: ModalBottomSheetState
) {
    menuBottomSheetState.hide()
}
