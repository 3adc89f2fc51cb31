/*
 * Maps non-finite, zero or negative playback speeds to normal speed 1.
 */
@file:JvmName("MediaPlayerHelperKt")

package com.talvelio.tools.utils.player

fun Float.playbackSpeedOrDefault(): Float {
    return if (!isFinite() || this <= 0f) 1f else this
}
