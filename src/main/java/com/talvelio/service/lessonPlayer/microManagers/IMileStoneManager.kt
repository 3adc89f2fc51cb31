/*
 * Declares the contract for milestone handling during playback: callers supply milestone positions
 * and the media duration, report position changes and skip requests, and observe seek targets and
 * the highlighted milestone index through flows.
 */
package com.talvelio.service.lessonPlayer.microManagers

import com.talvelio.data.enums.RepeatModeEnum
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface IMileStoneManager {
    val seekToPlayerPositionEvent: SharedFlow<Long>

    val mileStoneHighlight: StateFlow<Int>

    fun initializeMileStones(mileStones: List<Float>)

    fun initializeDuration(duration: Long)

    fun onChangeMilestone(currentPositionMillis: Long, repeatMode: RepeatModeEnum, isPlaying: Boolean)

    fun skipToPreviousMileStone(currentPositionMillis: Long)

    fun skipToNextMileStone(currentPositionMillis: Long)

    fun resetIndex()
}
