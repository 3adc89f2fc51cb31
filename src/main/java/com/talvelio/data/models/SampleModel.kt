/*
 * Describes one sample: bilingual title, description and text lines, media and thumbnail paths,
 * and playback and download progress. Playing state and download progress are Compose
 * MutableState, so composables that read them recompose when they change, while
 * playingProgressPercent is a plain field.
 */
package com.talvelio.data.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import com.talvelio.data.enums.SamplePlayingStateEnum

data class SampleModel(
    val rowId: Long,
    val title: DualLanguageTextModel,
    val desc: DualLanguageTextModel,
    val sampleText: List<DualLanguageTextModel>,
    var thumbnailPath: String,
    val mediaPath: String,
    var playingState: MutableState<SamplePlayingStateEnum>,
    var playingProgressPercent: Int = 0,
    var downloadingProgressPercent: MutableState<Int> = mutableIntStateOf(0),
    var startPositionMillis: Long = -1L,
    var endPositionMillis: Long = -1L,
    var wid: Long,
    var pid: Long = -1,
    val licenses: List<String> = emptyList(),
    var isLessonSample: Boolean,
    var isHalf: Boolean = false,
    val seen: Boolean = false
)
