/*
 * Groups mutable Compose state for lesson media playback: speed, seek bar position and maximum,
 * available media kinds, play status, bottom panel expansion, repeat mode and auto-scroll mode,
 * each recomposing its readers on write.
 */
package com.talvelio.ui.main.lesson.states

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.usecase.appSettingManager.ScrollMode

/**
 * Only speedState has no default, so callers must supply the starting speed; a copy shares the
 * same holders, so writes through either instance are seen by both.
 */
data class MediaPlayerStateModel(

    val speedState: MutableState<Float>,
    val seekBarProgressState: MutableState<Float> = mutableStateOf(0f),
    val seekBarMaxState: MutableState<Float> = mutableStateOf(0f),

    val isVideoMode: MutableState<Boolean> = mutableStateOf(false),
    val hasVideoState: MutableState<Boolean> = mutableStateOf(false),
    val hasAudioState: MutableState<Boolean> = mutableStateOf(false),
    val isReaderOnly: MutableState<Boolean> = mutableStateOf(false),
    val isPlayingState: MutableState<Boolean> = mutableStateOf(false),

    val bottomPanelIsExpanded: MutableState<Boolean> = mutableStateOf(true),

    val repeatModeState: MutableState<RepeatModeEnum> = mutableStateOf(RepeatModeEnum.OFF),
    val autoScrollModeState: MutableState<ScrollMode> = mutableStateOf(ScrollMode.KEEP_IN_SCREEN),
)
