/*
 * Toggles the lesson menu sheet, hiding it if visible and otherwise showing it, suspending while
 * it animates.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

suspend fun toggleLessonMenuBottomSheet(lessonMenuBottomSheetState: ModalBottomSheetState) {
    if (lessonMenuBottomSheetState.isVisible) lessonMenuBottomSheetState.hide()
    else lessonMenuBottomSheetState.show()
}
