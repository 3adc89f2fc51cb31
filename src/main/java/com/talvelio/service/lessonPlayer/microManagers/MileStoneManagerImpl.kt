/*
 * Maps the player position onto sentence timings and turns skip requests into seek targets.
 * Milestones are seconds read in pairs: an even index is a sentence start and the next odd index
 * is its end. So index / 2 is the sentence number, and an odd index is the gap after a sentence.
 * One cursor is shared by the position search, the skips and the sentence loop. Results leave
 * through the highlight flow and one-shot seek events in milliseconds.
 */
package com.talvelio.service.lessonPlayer.microManagers

import com.talvelio.data.enums.RepeatModeEnum
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class MileStoneManagerImpl @Inject constructor(

) : IMileStoneManager {

    private var milestones = listOf<Float>()

    /**
     * Cursor into milestones, kept between calls so each search walks on from its last place; only
     * initializeMileStones resets it.
     */
    private var milestoneIndex = 0

    private var durationMillis = 0L

    private val _mileStoneHighlight = MutableStateFlow(IDLE_MILE_STONE_INDEX)
    override val mileStoneHighlight: StateFlow<Int>
        get() = _mileStoneHighlight


    /**
     * No replay, so a late collector never gets an old seek; one buffer slot lets tryEmit pass an
     * event without suspending, and the event is dropped when the slot is full.
     */
    private val _seekToPlayerPositionEvent = MutableSharedFlow<Long>(
        replay = 0,
        extraBufferCapacity = 1
    )

    override val seekToPlayerPositionEvent: SharedFlow<Long>
        get() = _seekToPlayerPositionEvent

    override fun initializeDuration(duration: Long) {
        durationMillis = duration
    }

    override fun initializeMileStones(mileStones: List<Float>) {
        // The old cursor may point past the end of the new list, so it restarts at 0.
        milestoneIndex = 0
        milestones = mileStones
    }

    override fun resetIndex() {
        _mileStoneHighlight.value = IDLE_MILE_STONE_INDEX
    }

    private fun isMileStoneInitialized(): Boolean {
        return milestones.isNotEmpty()
    }

    private fun searchMileStoneIndex(
        playerPositionMillis: Long
    ): Int {
        if (milestones.isEmpty()) return -1
        // Walks forward while the next boundary is behind the position, then back while the
        // current one is ahead. Example, [1.0, 3.0, 4.0, 6.0] at 3500 ms from index 0: 3000 < 3500
        // moves to 1, then 4000 stops it, so the result is the gap after sentence 0.
        while (milestoneIndex < milestones.lastIndex && (milestones[milestoneIndex + 1] * 1000).toLong() < playerPositionMillis) {
            moveNextIndex(1)
        }
        while (milestoneIndex > 0 &&
            (milestones[milestoneIndex] * 1000).toLong() > playerPositionMillis
        ) {
            movePreviousIndex(1)
        }

        return milestoneIndex
    }


    override fun onChangeMilestone(
        currentPositionMillis: Long,
        repeatMode: RepeatModeEnum,
        isPlaying: Boolean,
    ) {
        if (isMileStoneInitialized().not()) return

        // In sentence repeat mode the search is skipped and the cursor stays on the sentence
        // start, so the same sentence keeps looping while playing.
        if (isPlaying &&
            repeatMode == RepeatModeEnum.SENTENCE &&
            isIndexBeginOfSentence()
        ) {
            val startMillis = getStartMillisOfSentence()
            // The 400 ms only applies near the media end: duration 10000 with an end at 9.9 s
            // gives 9900 > 9600, so the loop fires at 9600.
            val endMillis = getEndMillisOfSentence(
                backwardOffsetFromEnd = 400
            )

            val isCompletedSentence = currentPositionMillis >= endMillis
            val isMovedToFastForward = currentPositionMillis < startMillis - 1L
            val isRepeat = isCompletedSentence || isMovedToFastForward
            if (isRepeat) {
                // Lands 1 ms past the start, inside the range that neither check treats as leaving
                // the sentence.
                _seekToPlayerPositionEvent.tryEmit(startMillis + 1L)
            }
            // no need to advancing the index when looping the active sentence.
            return
        }

        val landedIndex = searchMileStoneIndex(currentPositionMillis)
        if (landedIndex < 0) {
            return
        }

        if (landedIndex % 2 == 0) {
            val sentenceIdInt = landedIndex / 2
            val isFirstSentence = sentenceIdInt == 0
            // The search also maps positions before the first start, e.g. 500 ms against 1.0 s, to
            // index 0.
            val isBeforeThenFirstSentence = isFirstSentence &&
                    (currentPositionMillis / 1000f) < (milestones.firstOrNull()
                ?: 0f)
            if (isBeforeThenFirstSentence) {
                _mileStoneHighlight.tryEmit(IDLE_MILE_STONE_INDEX)
                return
            }
            _mileStoneHighlight.tryEmit(sentenceIdInt)
        } else {
            _mileStoneHighlight.tryEmit(IDLE_MILE_STONE_INDEX)
        }
    }

    private fun isBeforeTheFirstSentence(sentenceIndex: Int, currentPositionMillis: Long): Boolean {
        return (sentenceIndex == 0 && (currentPositionMillis / 1000f) < (milestones.firstOrNull()
            ?: 0f))
    }

    override fun skipToNextMileStone(currentPositionMillis: Long) {
        if (milestones.isNotEmpty()) {
            // On the last sentence nothing moves. Before the first start the cursor stays at 0, so
            // the seek lands on that start; otherwise a start jumps 2 and a gap jumps 1.
            if (isNotLastSentence()) {
                if (!isBeforeTheFirstSentence(milestoneIndex, currentPositionMillis)) {
                    if (milestoneIndex % 2 == 0) {
                        moveNextIndex(2)
                    } else {
                        moveNextIndex(1)
                    }
                }
                _seekToPlayerPositionEvent.tryEmit((milestones[milestoneIndex] * 1000).toLong())
            }
        } else {
            // Without milestones, skip five seconds ahead.
            _seekToPlayerPositionEvent.tryEmit(5000 + currentPositionMillis)
        }
        _mileStoneHighlight.tryEmit(if (milestoneIndex % 2 == 0) milestoneIndex / 2 else IDLE_MILE_STONE_INDEX)
    }

    override fun skipToPreviousMileStone(currentPositionMillis: Long) {
        var nextAction: () -> Unit = {}

        if (milestones.isNotEmpty()) {
            // Example: start 2.0 s and position 3500 ms give 1500 > 1200, so the current sentence
            // replays without moving the cursor.
            if (milestoneIndex % 2 == 0 && currentPositionMillis - milestones[milestoneIndex] * 1000 > 1200f) {
                // if more than 1.2 sec into the sentence, just reset to the start of the current sentence!
                nextAction = {
                    _seekToPlayerPositionEvent.tryEmit((milestones[milestoneIndex] * 1000).toLong())
                }
            } else if (isNotFirstSentence() || milestoneIndex % 2 == 1) {
                // From a start, 2 back is the previous start; from a gap, 1 back is the start of
                // the sentence just finished.
                if (milestoneIndex % 2 == 0) {
                    movePreviousIndex(2)
                } else {
                    movePreviousIndex(1)
                }
                nextAction = {
                    _seekToPlayerPositionEvent.tryEmit((milestones[milestoneIndex] * 1000).toLong())
                }

            }
        } else {
            _seekToPlayerPositionEvent.tryEmit(currentPositionMillis - 5000)
        }
        // Stays a no-op within the first 1.2 s of the first sentence.
        nextAction()
        _mileStoneHighlight.tryEmit(if (milestoneIndex % 2 == 0) milestoneIndex / 2 else IDLE_MILE_STONE_INDEX)
    }

    private fun isNotFirstSentence() = milestoneIndex - 2 >= 0

    private fun isNotLastSentence() = milestoneIndex + 2 < milestones.size

    private fun moveNextIndex(step: Int) {
        milestoneIndex += step
    }

    private fun movePreviousIndex(step: Int) {
        milestoneIndex -= step
    }

    private fun isIndexBeginOfSentence(): Boolean {
        return (milestoneIndex % 2 == 0)
    }

    private fun getEndMillisOfSentence(
        backwardOffsetFromEnd: Int = 0,
    ): Long {
        val endMillis = (milestones[milestoneIndex + 1] * 1000).toLong()
        val hasAuxiliaryMilliSeconds = backwardOffsetFromEnd != 0
        if (hasAuxiliaryMilliSeconds &&
            endMillis > durationMillis - backwardOffsetFromEnd
        ) {
            return durationMillis - backwardOffsetFromEnd
        }
        return endMillis
    }

    private fun getStartMillisOfSentence(
        forwardOffset: Int = 0,
    ): Long {
        return (milestones[milestoneIndex] * 1000).toLong() + forwardOffset
    }

    companion object {
        const val IDLE_MILE_STONE_INDEX = -1
    }

}
