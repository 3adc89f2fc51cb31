/*
 * Suspends the calling coroutine while the given modal bottom sheet animates to hidden.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideNestedSheetThird(state: ModalBottomSheetState) {
    state.hide()
}
