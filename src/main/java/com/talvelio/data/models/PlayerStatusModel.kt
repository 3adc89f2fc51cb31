/*
 * Mutable playback status; @JvmOverloads lets Java callers omit repeatMode, which then defaults to
 * OFF.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.RepeatModeEnum

class PlayerStatusModel @JvmOverloads constructor(
    var isPlaying: Boolean,
    var maxProgress: Int,
    var progressPerSecond: Float,
    var repeatMode: RepeatModeEnum = RepeatModeEnum.OFF,
)
