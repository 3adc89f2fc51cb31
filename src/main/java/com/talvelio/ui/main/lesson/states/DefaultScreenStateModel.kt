/*
 * Holds Compose state for the lesson screen's default view: blue-word count, audio download
 * progress, shimmer flag, lesson text scroll offset and the observable annotated-text list, so
 * composables reading any holder recompose when it is written.
 */
package com.talvelio.ui.main.lesson.states

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.talvelio.data.models.LessonAnnotatedTextModel

data class DefaultScreenStateModel(
    val blueWordCount: MutableIntState = mutableIntStateOf(0),
    val lastDownloadProgressAudio: MutableState<Int> = mutableStateOf(0),

    val showShimmerState: MutableState<Boolean> = mutableStateOf(false),
    val lessonTextLazyColumnOffset: MutableState<Int> = mutableStateOf(0),

    val lessonAnnotatedTextList: SnapshotStateList<LessonAnnotatedTextModel> = mutableStateListOf(),
) {
    /**
     * Declared in the class body, so it is outside equals and copy; it recomputes from
     * blueWordCount, and readers are notified only when the result flips, e.g. 0 to 3 turns it
     * true, 3 to 5 changes nothing.
     */
    val hasBlueWords: State<Boolean> = derivedStateOf { blueWordCount.intValue > 0 }
}
