package com.talvelio.common

import java.util.TimerTask

/**
 * While playing, reports the position to the listener, follows the sentence milestones and saves
 * the listening time, on the service's thread.
 */
class RefreshTask(private val service: AudioPlayerService) : TimerTask() {
    override fun run() {
        service.handler.post {
            val player = service.player ?: return@post
            service.listener?.invoke(AudioPlayerService.AudioPlayerMessageType.ON_TIME_CHANGE, player.currentPosition)
            service.HandleMilestones()
            service.HandleTimeElaped()
        }
    }
}
