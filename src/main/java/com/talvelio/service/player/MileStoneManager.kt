/*
 * Tracks where playback is within a flat list of sentence begin and end times and publishes
 * highlight indices and seek requests on shared flows emitted in lifecycleScope. milestoneIndex is
 * a cursor moved step by step, so initializeMileStones must reset it before positions from new
 * content are fed in. onChangeMilestone is meant for each position update, and the skip methods
 * move the cursor by whole sentences.
 */
package com.talvelio.service.player

import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.tools.extensionFunctions.emitInScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class MileStoneManager(val lifecycleScope: CoroutineScope) {

    private var milestoneIndex = 0
    /**
     * Starts at -1 so the first index found is always emitted; afterwards an index is emitted only
     * when it changes.
     */
    private var lastSentMilestone = -1

    private var durationMillis: Long = 0
    // Sentence begin and end times in seconds, stored in pairs (even index = begin).
    private var milestones: ArrayList<Float> = arrayListOf()

    private val _mileStoneHighlight = MutableSharedFlow<Int>()
    val mileStoneHighlight: SharedFlow<Int> get() = _mileStoneHighlight

    private val _seekToPlayerPositionEvent = MutableSharedFlow<Long>()
    val seekToPlayerPositionEvent: SharedFlow<Long> get() = _seekToPlayerPositionEvent

    fun initializeDuration(duration: Long) {
        durationMillis = duration
    }

    fun initializeMileStones(mileStones: ArrayList<Float>) {
        milestoneIndex = 0
        lastSentMilestone = -1
        milestones = mileStones
    }

    /**
     * Moves the cursor forward while the next boundary lies before the position, then back while
     * the current boundary lies after it. With milestones [0, 2, 3, 5] and 4000 ms the cursor goes
     * from 0 to 2, the begin of the second sentence; at 2500 ms it stops at 1, and an odd index
     * means a gap between sentences.
     */
    private fun searchMileStoneIndex(currentPosition: Long): Int {

        if (milestones.isEmpty()) return -1

        val currentPositionSec = currentPosition / 1000f

        while (milestoneIndex < milestones.lastIndex) {
            if (milestones[milestoneIndex + 1] < currentPositionSec)
                moveNextIndex(1)
            else break
        }

        while (milestoneIndex > 0) {
            if (milestones[milestoneIndex] > currentPositionSec)
                movePreviousIndex(1)
            else break
        }

        return milestoneIndex
    }

    fun onChangeMilestone(currentPosition: Long, repeatMode: RepeatModeEnum) {

        // Sentence repeat only applies with the cursor on a begin, and it does not move the
        // cursor. With begin 3 s, end 5 s and duration 4800 ms, the end is capped at 4400, so
        // reaching 4400 ms seeks back to 3001.
        if (repeatMode == RepeatModeEnum.SENTENCE && milestones.isNotEmpty() && isIndexBeginOfSentence()) {
            val beginOfSentence = getBeginMillisOfSentence()
            val endOfSentence = getEndMillisOfSentence(400)
            if (currentPosition >= endOfSentence || currentPosition < beginOfSentence - 1)
                _seekToPlayerPositionEvent.emitInScope(beginOfSentence + 1, lifecycleScope)

            return
        }

        val indexMileStone = searchMileStoneIndex(currentPosition)
        if (indexMileStone >= 0) {
            if (lastSentMilestone != indexMileStone) {
                _mileStoneHighlight.emitInScope(indexMileStone, lifecycleScope)
            }
            lastSentMilestone = indexMileStone
        }
    }

    fun skipToNextMileStone(currentPositionMillis: Long) {
        if (milestones.isNotEmpty()) {
            if (isNotLastSentence()) {
                // From a begin the cursor moves two places to the next begin, and from a gap one
                // place. Nothing happens when no later begin exists; without milestones the seek
                // is five seconds ahead.
                if (milestoneIndex % 2 == 0) { moveNextIndex(2) }
                else { moveNextIndex(1) }

                _seekToPlayerPositionEvent.emitInScope((milestones[milestoneIndex] * 1000).toLong(), lifecycleScope)
            }
        } else {
            _seekToPlayerPositionEvent.emitInScope(currentPositionMillis + 5000, lifecycleScope)
        }
    }

    fun skipToPreviousMileStone(currentPositionMillis: Long) {
        if (milestones.isNotEmpty()) {
            // Restarts the current sentence when more than 1.2 s into it, e.g. begin 3 s and
            // position 4500 ms seeks to 3000. Otherwise it goes back to the previous begin, and
            // from a gap to the begin of the sentence just ended.
            if (milestoneIndex % 2 == 0 &&
                currentPositionMillis-milestones[milestoneIndex]*1000 > 1200f) {
                _seekToPlayerPositionEvent.emitInScope((milestones[milestoneIndex] * 1000).toLong(), lifecycleScope)
            }
            else if (isNotFirstSentence()) {
                 if (milestoneIndex % 2 == 0) { movePreviousIndex(2) }
                 else { movePreviousIndex(1) }

                _seekToPlayerPositionEvent.emitInScope((milestones[milestoneIndex] * 1000).toLong(), lifecycleScope)
            }
        } else {
            _seekToPlayerPositionEvent.emitInScope(currentPositionMillis - 5000, lifecycleScope)
        }
    }

    private fun isNotFirstSentence(): Boolean {
        return milestoneIndex - 2 >= 0
    }

    private fun isNotLastSentence(): Boolean {
        return milestoneIndex + 2 < milestones.size
    }

    private fun moveNextIndex(step: Int) {
        milestoneIndex += step
    }

    private fun movePreviousIndex(step: Int) {
        milestoneIndex -= step
    }

    private fun isIndexBeginOfSentence() = (milestoneIndex % 2 == 0)

    private fun getBeginMillisOfSentence(forwardOffset: Int = 0) =
        (milestones[milestoneIndex] * 1000).toLong() + forwardOffset

    /**
     * Lowers the sentence end to duration minus the offset when the end lies past that point.
     */
    private fun getEndMillisOfSentence(backwardOffsetFromEnd: Int = 0): Long {
        var endMillisOfSentence = (milestones[milestoneIndex + 1] * 1000).toLong()
        if (backwardOffsetFromEnd != 0 && endMillisOfSentence > (durationMillis - backwardOffsetFromEnd))
            endMillisOfSentence = (durationMillis - backwardOffsetFromEnd)
        return endMillisOfSentence
    }
}
