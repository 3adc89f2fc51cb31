/*
 * Suspends until the lesson menu modal bottom sheet finishes hiding.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideLessonMenuBottomSheet(lessonMenuBottomSheetState: ModalBottomSheetState) {
    lessonMenuBottomSheetState.hide()
}
