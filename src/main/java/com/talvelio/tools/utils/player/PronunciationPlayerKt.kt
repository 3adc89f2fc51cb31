/*
 * Supplies the pronunciation player to Compose trees; reading it with no provider above throws an
 * error.
 */
@file:JvmName("PronunciationPlayerKt")

package com.talvelio.tools.utils.player

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalPronunciationPlayer: ProvidableCompositionLocal<PronunciationPlayer> = staticCompositionLocalOf<PronunciationPlayer> {
    error("CompositionLocal pronunciation player not present")
}
