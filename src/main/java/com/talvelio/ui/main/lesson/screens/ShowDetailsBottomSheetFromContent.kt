/*
 * Opens the details sheet and suspends until it has finished animating in.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

private suspend fun showDetailsBottomSheetFromContent(
    detailsBottomSheetState: ModalBottomSheetState
) {
    detailsBottomSheetState.show()
}
