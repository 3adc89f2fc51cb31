/*
 * Suspending effect that collapses the word sheet and hides the lesson menu when the shared
 * collapse flag is set, then lowers the flag so each request is handled once.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.main.lesson.LessonViewModel
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel

/**
 * When a collapse is requested, collapses the word sheet, hides the lesson menu
 * and then clears the request.
 */
internal suspend fun collapseBottomSheetsEffect(
    collapseAllBottomSheetsState: State<Boolean>,
    wordBottomSheetViewModel: WordBottomSheetViewModel,
    lessonMenuBottomSheetState: ModalBottomSheetState,
    viewModel: LessonViewModel
) {
    ZLog.i("hhhhhhh collapseAllBottomSheetsState")
    // With the flag false, the call only logs.
    if (collapseAllBottomSheetsState.value) {
        wordBottomSheetViewModel.updateBottomSheetState(BottomSheetMultiAnchorScaffoldValue.COLLAPSED)
        // hide() suspends until the menu sheet finishes hiding, so the flag below is cleared only
        // after that.
        lessonMenuBottomSheetState.hide()
        viewModel.commonStateModel.collapseAllBottomSheets.value = false
    }
}
