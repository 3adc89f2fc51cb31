/*
 * Groups Compose MutableState holders for a next-lesson preview, so any code that writes a field
 * triggers recomposition of whatever reads it.
 */
package com.talvelio.ui.main.lesson.states

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Defaults: all texts empty, isEnableState and isShowingState false, and the remaining three flags
 * true.
 */
data class NextLessonPreviewStateModel (
    val imageUrlState : MutableState<String> = mutableStateOf(""),
    val timerTextState : MutableState<String> = mutableStateOf(""),
    val titleTextState : MutableState<String> = mutableStateOf(""),
    val durationTextState : MutableState<String> = mutableStateOf(""),
    val isEnableState : MutableState<Boolean> = mutableStateOf(false),
    val isShowingState : MutableState<Boolean> = mutableStateOf(false),
    val cancelButtonState : MutableState<Boolean> = mutableStateOf(true),
    val goNextNowButtonState : MutableState<Boolean> = mutableStateOf(true),
    val timerTextVisibilityState : MutableState<Boolean> = mutableStateOf(true)
)
