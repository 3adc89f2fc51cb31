package com.talvelio.service.lessonPlayer.microManagers

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Tracks how much of a part the learner has really heard.
 *
 * Listening time only accrues between ticks while the player is playing, so pauses
 * never count as listening. The listened duration is stored separately from position
 * (a fast random scan passes through the whole file in seconds, but those seconds
 * were never heard).
 */
class MediacastPlaybackTracker(
    restoredPositionMillis: Long,
    private val restoredListenMillis: Long,
    private val restoredPasses: Int,
    restoredAccuracy: Int
) {

    private var resumePosition = restoredPositionMillis
    private var observedPosition = restoredPositionMillis
    private var duration = 0L
    private var lastTick: Long? = null
    private var listenedMillis = 0L
    private var passes = 0
    private var score = restoredAccuracy
    private var completionLatched = false
    private var runStartMillis = 0L

    private var savedPosition = restoredPositionMillis
    private var savedListenMillis = 0L
    private var savedPasses = 0
    private var savedXp = 0
    private var savedScore = restoredAccuracy

    fun observe(positionMillis: Long, durationMillis: Long, elapsedRealtime: Long, playing: Boolean, ended: Boolean = false) {
        // lastTick is non-null only if the previous tick was playing, so only playing intervals
        // accrue. Negative gaps, such as a clock reset, add nothing.
        lastTick?.let { previous ->
            listenedMillis += (elapsedRealtime - previous).coerceAtLeast(0L)
        }
        lastTick = if (playing) elapsedRealtime else null
        // Until a positive duration arrives, listen time still accrues but nothing else updates,
        // and snapshot returns null.
        if (durationMillis <= 0L) return
        duration = durationMillis

        // Once the media has ended, the position is taken as the full duration.
        val position = if (ended) durationMillis else positionMillis.coerceIn(0L, durationMillis)
        val fraction = position.toDouble() / duration

        // Returning to the start after a pass begins a new run.
        // The run anchor moves to "now" so the listen-time relation holds again.
        if (completionLatched && observedPosition > duration * FIRST_LISTEN_FRACTION && fraction < REPLAY_POSITION_FRACTION) {
            runStartMillis = listenedMillis
            completionLatched = false
        }
        // Nothing ever passed before: this is the first listen.
        val firstListen = restoredPasses == 0 && passes == 0
        val requiredListen = duration * if (firstListen) FIRST_LISTEN_FRACTION else REPEAT_LISTEN_FRACTION
        val currentRunListened = if (firstListen) restoredListenMillis + listenedMillis else listenedMillis - runStartMillis
        // The latch limits each run to one pass until a replay clears it.
        if (!completionLatched && (ended || fraction >= PASS_POSITION_FRACTION) && currentRunListened >= requiredListen) {
            passes++
            completionLatched = true
        }
        // The score is the furthest position reached, or 100 once the part has been
        // passed; it never decreases.
        val instantScore = if (completionLatched) 100 else (fraction * 100).toInt()
        score = max(score, instantScore)
        observedPosition = position
        // An ended part resumes from 0 next time.
        resumePosition = if (ended) 0L else position
    }

    fun snapshot(): MediacastPlaybackSnapshot? {
        if (duration <= 0L) return null

        // XP is listened minutes rounded, so 90,000 ms gives 2. A clip under a minute gives 1 once
        // more than 80% of it is heard: 40,001 ms of a 50,000 ms clip.
        var totalListenedMinutes = (listenedMillis / 60_000.0).roundToInt()
        if (totalListenedMinutes == 0 && duration < 60_000L && listenedMillis > duration * SHORT_CLIP_XP_FRACTION) {
            totalListenedMinutes = 1
        }
        // max keeps the XP delta from going negative.
        val gainedXp = max(savedXp, totalListenedMinutes)
        // Returns null when nothing changed since the last snapshot, so callers only get real
        // changes.
        if (savedPosition == resumePosition &&
            savedListenMillis == listenedMillis &&
            savedPasses == passes &&
            savedXp == gainedXp &&
            savedScore == score) {
            return null
        }

        return MediacastPlaybackSnapshot(
            positionMillis = resumePosition,
            listenedMillis = listenedMillis - savedListenMillis,
            newPasses = passes - savedPasses,
            gainedXp = gainedXp - savedXp,
            accuracy = score
        ).also {
            // Baselines advance only when a snapshot is returned, so deltas are never counted
            // twice.
            savedPosition = resumePosition
            savedListenMillis = listenedMillis
            savedPasses = passes
            savedXp = gainedXp
            savedScore = score
        }
    }

    private companion object {
        /** Reaching this fraction of the part, after enough real listening, passes it once. */
        const val PASS_POSITION_FRACTION = 0.90
        /** Position below this fraction after a pass counts as having returned to the start. */
        const val REPLAY_POSITION_FRACTION = 0.10
        const val FIRST_LISTEN_FRACTION = 0.009
        const val REPEAT_LISTEN_FRACTION = 0.005
        const val SHORT_CLIP_XP_FRACTION = 0.8
    }
}
