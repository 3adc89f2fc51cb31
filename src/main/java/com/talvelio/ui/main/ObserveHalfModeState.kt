/*
 * Keeps the half-mode content in step with the selected dictionary word. Each emission sets NONE
 * when the activity reports that the word is due for review, and DEFINITION otherwise.
 */
package com.talvelio.ui.main

import androidx.compose.runtime.MutableState
import com.talvelio.data.enums.HalfModeContentEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun observeHalfModeState(
    scope: CoroutineScope,
    halfModeState: MutableState<HalfModeContentEnum>,
    activity: MainActivity,
) {
    activity.wordBottomSheetViewModel.dictionarySelectedWord.onEach {
        halfModeState.value = if (activity.isTimeToReview(it)) {
            HalfModeContentEnum.NONE
        } else {
            HalfModeContentEnum.DEFINITION
        }
    }.launchIn(scope)
}
