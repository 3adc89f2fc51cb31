/*
 * Tracks playback against milestone times in seconds, where each even index starts a sentence and
 * the next odd index ends it. One cursor, milestoneIndex, is shared by position tracking and the
 * skip methods, so each call continues from where the last left it. onChangeMilestone emits the
 * index to highlight or, in sentence repeat mode, a seek back to the sentence start; the skip
 * methods move the cursor by sentences and emit seek targets in milliseconds. Call
 * initializeDuration and initializeMileStones before passing positions.
 */
package com.talvelio.service.lessonPlayer.microManagers

import com.talvelio.data.enums.RepeatModeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MileStoneManager(val lifecycleScope: CoroutineScope) {
    private var milestones: ArrayList<Float> =
        arrayListOf()
    /**
     * Starts at -1 so the first valid index is always emitted.
     */
    private var lastSentMilestone = -1

    private val _mileStoneHighlight = MutableSharedFlow<Int>()
    val mileStoneHighlight: SharedFlow<Int> get() = _mileStoneHighlight

    private val _seekToPlayerPositionEvent = MutableSharedFlow<Long>()
    val seekToPlayerPositionEvent: SharedFlow<Long> get() = _seekToPlayerPositionEvent

    private var milestoneIndex = 0


    private var durationMillis = 0L

    fun initializeDuration(duration: Long) {
        durationMillis = duration
    }

    /**
     * Stores the given list itself and rewinds the cursor, so a new list starts at the first
     * milestone and re-emits its highlight.
     */
    fun initializeMileStones(mileStones: ArrayList<Float>) {
        milestoneIndex = 0
        lastSentMilestone = -1
        milestones = mileStones
    }


    /**
     * Walks the cursor from its current value to the milestone whose interval to the next contains
     * the position, or 0 before the first one. Example: [0, 2.5, 3, 6] at 4000 ms is 4.0 s; the
     * forward loop passes 2.5 and 3, stops before 6, and returns 2.
     */
    private fun searchMileStoneIndex(playerPositionMillis: Long): Int {
        if (milestones.isEmpty()) {
            return -1
        }

        val playerPositionT = playerPositionMillis / 1000f
        while(milestoneIndex<milestones.lastIndex && milestones[milestoneIndex + 1] < playerPositionT) {
            moveNextIndex(1)
        }

        while(milestoneIndex>0 && milestones[milestoneIndex] > playerPositionT) {
            movePreviousIndex(1)
        }

        return milestoneIndex
    }

    fun onChangeMilestone(
        currentPositionMillis: Long,
        repeatMode: RepeatModeEnum,
        isPlaying: Boolean,
    ) {
        // Sentence repeat acts only while playing with the cursor on a sentence start; an odd
        // cursor falls through to normal tracking.
        if (isPlaying && repeatMode == RepeatModeEnum.SENTENCE && milestones.isNotEmpty() && isIndexBeginOfSentence()) {
            val beginMillisOfSentence = getBeginMillisOfSentence()
            // Seeks back once playback reaches the sentence end or drifts more than 1 ms before
            // its start.
            if (currentPositionMillis >= getEndMillisOfSentence(LAST_OFFSET_OF_BOUNDARIES) || currentPositionMillis < beginMillisOfSentence - 1) {
                lifecycleScope.launch {
                    // begin+1 lies inside the allowed window, so the position after the seek does
                    // not trigger another one.
                    _seekToPlayerPositionEvent.emit(beginMillisOfSentence + 1)
                }
            }
        } else {
            val milestoneIndex = searchMileStoneIndex(currentPositionMillis)
            if (milestoneIndex >= 0) {
                // A highlight is emitted only when the index changes.
                if (lastSentMilestone != milestoneIndex) {
                    lifecycleScope.launch {
                        _mileStoneHighlight.emit(milestoneIndex)
                    }
                }
                lastSentMilestone = milestoneIndex
            }
        }
    }

    /**
     * Goes to the next sentence start: cursor 2 moves to 4, cursor 3 to 4; with no later sentence
     * nothing seeks. Without milestones it jumps 5 s ahead. The highlight below is emitted even if
     * the cursor stayed put.
     */
    fun skipToNextMileStone(currentPositionMillis: Long) {
        if (milestones.isNotEmpty()) {
            // check is any next
            if (isNotLastSentence()) {
                if(milestoneIndex % 2 == 0){
                    moveNextIndex(2)
                }else{
                    moveNextIndex(1)
                }
                lifecycleScope.launch {
                    _seekToPlayerPositionEvent.emit(
                        (milestones[milestoneIndex] * 1000).toLong()
                    )
                }
            }
        } else {
            lifecycleScope.launch {
                _seekToPlayerPositionEvent.emit(
                    currentPositionMillis + 5000
                )
            }
        }
        lifecycleScope.launch {
            _mileStoneHighlight.emit(milestoneIndex)
        }
    }

    fun skipToPreviousMileStone(currentPositionMillis: Long) {
        if (milestones.isNotEmpty()) {

            // More than 1200 ms into the current sentence restarts it; e.g. start 3.0 s at 4500 ms
            // seeks to 3000.
            if (milestoneIndex % 2 == 0 && currentPositionMillis - (milestones[milestoneIndex] * 1000) > SKIP_PREVIOUS_ALLOW_DELAY_MILLIS) {
                lifecycleScope.launch {
                    _seekToPlayerPositionEvent.emit(
                        (milestones[milestoneIndex] * 1000).toLong()
                    )
                }

            } else {
                // check is any previous
                if (isNotFirstSentence()) {
                    // From an even index two steps reach the previous sentence start; from an odd
                    // one, one step reaches the start of the sentence just ended. At index 1
                    // nothing moves.
                    if(milestoneIndex % 2 == 0){
                        movePreviousIndex(2)
                    }else{
                        movePreviousIndex(1)
                    }
                    lifecycleScope.launch {
                        _seekToPlayerPositionEvent.emit(
                            (milestones[milestoneIndex] * 1000).toLong()
                        )
                    }
                }
            }
        } else {
            lifecycleScope.launch {
                _seekToPlayerPositionEvent.emit(
                    currentPositionMillis - 5000
                )
            }
        }
        lifecycleScope.launch {
            _mileStoneHighlight.emit(milestoneIndex)
        }
    }


    private fun isNotFirstSentence(): Boolean {
        return (milestoneIndex - 2) >= 0
    }

    private fun isNotLastSentence(): Boolean {
        return (milestoneIndex + 2) < milestones.size
    }

    private fun moveNextIndex(step: Int) {
        milestoneIndex += step
    }

    private fun movePreviousIndex(step: Int) {
        milestoneIndex -= step
    }


    private fun isIndexBeginOfSentence(): Boolean {
        return (milestoneIndex % 2) == 0
    }



    private fun getBeginMillisOfSentence(forwardOffset: Int = 0): Long {
        return (milestones[milestoneIndex] * 1000).toLong() + forwardOffset
    }

    /**
     * Caps the end at durationMillis minus the offset; e.g. duration 10000 and an end at 9.8 s
     * give 9600. While durationMillis is still 0 the cap is -400.
     */
    private fun getEndMillisOfSentence(backwardOffsetFromEnd: Int = 0): Long {
        var millis = (milestones[milestoneIndex + 1] * 1000).toLong()
        if (backwardOffsetFromEnd != 0 && millis > durationMillis - backwardOffsetFromEnd) {
            millis = (durationMillis - backwardOffsetFromEnd)
        }
        return millis
    }

    companion object {
        // beyond this time into a sentence, skipping back restarts the current sentence instead of going to the previous one
        private const val SKIP_PREVIOUS_ALLOW_DELAY_MILLIS = 1200
        // millis before the end of the media that a repeated sentence may end at the latest
        private const val LAST_OFFSET_OF_BOUNDARIES = 400
    }
}
