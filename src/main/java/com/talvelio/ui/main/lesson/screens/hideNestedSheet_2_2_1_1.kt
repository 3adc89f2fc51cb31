/*
 * Suspends until the given nested bottom sheet has finished hiding.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

suspend fun hideNestedSheet_2_2_1_1(
    nestedBottomSheetState: ModalBottomSheetState,
) {
    nestedBottomSheetState.hide()
}
