/*
 * Keeps the lesson screen's shared UI state in one object whose fields are observable holders, so
 * callers change values in place rather than replacing the model. Compose reads of the
 * MutableState fields and the snapshot map trigger recomposition, and the MutableStateFlow fields
 * can also be collected from coroutines. The defaults describe a freshly opened lesson:
 * downloading is true, other flags false, the style map empty and the orientation null.
 */
package com.talvelio.ui.main.lesson.states

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.data.models.WordStyleModel
import com.talvelio.domain.usecase.LessonOrientationUseCase
import com.talvelio.usecase.appSettingManager.TranslateVisualMode

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * copy() and equals() work on the holder references, so a copy shares the same live state instead
 * of duplicating it.
 */
data class CommonStateModel(
    val lessonTitleState: MutableState<String> = mutableStateOf(""),
    val keepAutoScroll: MutableState<Boolean> = mutableStateOf(false),
    val isDownloadingFiles: MutableState<Boolean> = mutableStateOf(true),
    val isLessonBuffering: MutableState<Boolean> = mutableStateOf(false),
    val wordsStyleMap: SnapshotStateMap<Long, WordStyleModel> = mutableStateMapOf(),
    val showPlayerOptionsFewSeconds: MutableStateFlow<Boolean> = MutableStateFlow(false),
    val translateVisualModeState: MutableState<TranslateVisualMode> = mutableStateOf(TranslateVisualMode.MIX),
    val lessonScreenModeEnum: MutableStateFlow<LessonScreenModeEnum> = MutableStateFlow(LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN),
    val userOrientationFlow: MutableStateFlow<LessonOrientationUseCase.LessonOrientation?> = MutableStateFlow(null),
    val collapseAllBottomSheets: MutableStateFlow<Boolean> = MutableStateFlow(false),
    val hasTranslate: MutableState<Boolean> = mutableStateOf(false),
    val lastDownloadProgressVideo: MutableState<Int> = mutableStateOf(0),
    val isOpenWordBottomSheet: MutableState<Boolean> = mutableStateOf(false)
)
