/*
 * Requests samples for the selected word, but only when a word is selected and the pager is on the
 * sample tab.
 */
package com.talvelio.ui.main

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.data.models.LeitnerWordModel

fun requestSamplesIfNeeded(
    dictionarySelectedWord: State<LeitnerWordModel?>,
    pagerState: MutableIntState,
    activity: MainActivity,
){
    dictionarySelectedWord.value?.let { word ->
        if (pagerState.intValue == WordBottomSheetTabsEnum.SAMPLE.ordinal) {
            activity.wordBottomSheetViewModel.getSamplesIfIsRequired(word)
        }
    }
}
