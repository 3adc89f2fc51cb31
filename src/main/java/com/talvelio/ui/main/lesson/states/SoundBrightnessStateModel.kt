/*
 * Holds brightness and sound volume as Compose MutableState floats, both starting at 0f.
 */
package com.talvelio.ui.main.lesson.states

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class SoundBrightnessStateModel (
    val currentBrightness : MutableState<Float> = mutableStateOf(0f),
    val currentSoundVolume : MutableState<Float> = mutableStateOf(0f)
)
