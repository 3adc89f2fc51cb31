/*
 * Turns player helper callbacks into LessonService state changes, foreground events and analytics.
 * Buffering and initialization record the duration and restore saved mediacast progress, while
 * play, pause and seek are passed straight to the service. Completion is guarded by
 * playbackCompleted. It finishes XP and saves progress either to the active mediacast or to the
 * study sync repository. When repeat is OFF, it either advances to the next mediacast or pauses
 * and offers that mediacast to a resumed lesson screen. Errors release the autoplay foreground and
 * emit ON_ERROR.
 */
package com.talvelio.service.lessonPlayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import com.talvelio.data.enums.PlayerViewEventEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.tools.extensionFunctions.emitInScope
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.player.MediaPlayerHelper
import kotlinx.coroutines.launch

class MediaPlayerCallback(
    private val service: LessonService
) : MediaPlayerHelper.PlayerCallback {

    override fun onBuffering(isComplete: Boolean) {
        // Progress is restored here only once buffering is complete, a mediacast is active and no
        // tracker exists yet. A zero or negative duration is skipped, so the restore never runs
        // against an unknown length.
        if (isComplete && service.activeMediacast != null && service.mediacastTracker == null) {
            service.lessonMediaPlayer
                ?.durationMillis
                ?.takeIf { it > 0L }
                ?.also { duration ->
                    service.durationMillis = duration
                    service.restoreMediacastProgress(duration)
                }
        }
        // Runs on every buffering change, complete or not, after any progress restore above.
        service.observeMediacast()
        service.onLessonBuffering(isComplete)
    }

    override fun onInitialized(durationMillis: Long) {
        service.durationMillis = durationMillis
        service.restoreMediacastProgress(durationMillis)
        service._playerForegroundEvent.emitInScope(PlayerViewEventEnum.ON_INITIALIZED to Any(), service.lifecycleScope)
        // Reports any pending close event before the open event for the current part.
        service.lastClosedEvent?.also(service.appAnalyticsManager::coursePlayerClosedEvent)
        service.part?.also { currentPart ->
            service.appAnalyticsManager.coursePlayerOpenEvent(
                currentPart.pid.toString(),
                currentPart.parents.firstOrNull().toString(),
                currentPart.title.fa,
                currentPart.categories.joinToString(),
                currentPart.tags.joinToString(),
                "-",
                currentPart.licenses.joinToString(),
                Utils.getDifficultyCode(service.applicationContext, currentPart.readability)
            )
        }

    }

    override fun onStartPlaying(durationMillis: Long) {
        service._playerForegroundEvent.emitInScope(PlayerViewEventEnum.ON_START_PLAYING to durationMillis, service.lifecycleScope)
    }

    override fun onPlay() {
        service.onLessonPlay()
    }

    override fun onPause() {
        service.onLessonPause()
    }

    override fun onCompletion() {
        val finishedPart = service.part ?: return
        // The flag stops completion from being handled twice for the same playback.
        if (service.playbackCompleted) return
        service.playbackCompleted = true
        service.userStudyManager.also { manager ->
            val xpJob = manager.finishPlaybackXp()
            if (service.activeMediacast != null) {
                service.saveMediacastProgress(true, xpJob)
            } else {
                service.studySyncRepository.onPlaybackCompleted(
                    finishedPart.pid,
                    manager.did,
                    service.durationMillis,
                    xpJob
                )
            }
            // With any repeat mode other than OFF, nothing more happens after saving.
            if (service.repeatMode == RepeatModeEnum.OFF) {
                manager.forceSaveXp = true
                service.prepareCloseEvent(false)
                val selection = service.activeMediacast
                if (selection != null && service.appSettingManager.appSetting.playerAppSetting.isAutoPlay) {
                    service.advanceMediacast(selection, true)
                    return
                }
                service.pause()
                // The next mediacast is only looked up while the lesson screen is resumed. The job
                // is kept in completionJob, and a null result emits nothing.
                if (service.lessonFragmentLifecycle?.currentState == Lifecycle.State.RESUMED) {
                    service.completionJob = service.lifecycleScope.launch {
                        service.nextMediacast()
                            ?.let { nextMediacast ->
                                service._playerForegroundEvent.emit(PlayerViewEventEnum.ON_COMPLETE to nextMediacast)
                            }
                    }
                }
            }
        }
    }

    override fun onPositionDiscontinuity(newPosition: Long) {
        service.onSeek(newPosition)
    }

    override fun onError(error: PlaybackException) {
        service.releaseAutoplayForeground()
        service._playerForegroundEvent.emitInScope(PlayerViewEventEnum.ON_ERROR to error, service.lifecycleScope)
    }
}
