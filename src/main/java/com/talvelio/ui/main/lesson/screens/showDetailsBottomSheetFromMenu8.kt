/*
 * Opens the details bottom sheet, suspending until its show call returns.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

suspend fun showDetailsBottomSheetFromMenu8(
    detailsBottomSheetState: ModalBottomSheetState,
) {
    detailsBottomSheetState.show()
}
