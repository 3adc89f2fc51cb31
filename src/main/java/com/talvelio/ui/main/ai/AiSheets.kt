package com.talvelio.ui.main.ai

import androidx.compose.material.ModalBottomSheetState

/**
 * Suspends until the sheet has finished hiding, so it must be called from a coroutine.
 */
private suspend fun hideSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
