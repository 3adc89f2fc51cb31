package com.talvelio.common

import java.util.TimerTask

/**
 * In slice mode, checks on the service's thread whether playback reached endPos; then it pauses
 * the player and stops the checker.
 */
class SliceEndCheckTask(private val service: AudioPlayerService) : TimerTask() {
    override fun run() {
        service.handler.post {
            val position = service.player?.currentPosition ?: return@post
            if (position >= service.endPos) {
                service.sliceEndChecker?.cancel()
                service.sliceEndChecker = null
                service.Pause()
            }
        }
    }
}
