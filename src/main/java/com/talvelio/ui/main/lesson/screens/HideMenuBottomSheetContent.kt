/*
 * Hides the menu sheet, returning only once the hide animation has finished.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

private suspend fun hideMenuBottomSheetContent(
    menuBottomSheetState: ModalBottomSheetState
) {
    menuBottomSheetState.hide()
}
