/*
 * Shows the details sheet, suspending until its show animation completes.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

private suspend fun showDetailsBottomSheet(
    detailsBottomSheetState: ModalBottomSheetState
) {
    detailsBottomSheetState.show()
}
