/*
 * Carries playback state: whether it is playing, the progress limit and rate, and the repeat mode
 * (off by default).
 */
package com.talvelio.service

import com.talvelio.data.enums.RepeatModeEnum

class PlayerStatus @JvmOverloads constructor(var isPlaying: Boolean, var maxProgress: Int, var progressPerSecond: Float, var repeatMode: RepeatModeEnum = RepeatModeEnum.OFF) {
}
