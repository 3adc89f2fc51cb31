/*
 * Relays lesson player events to LessonService. On initialization it stores the duration and may
 * seek to a saved position read from the database. It also emits a view event and puts the
 * duration into the media session metadata. Play, pause and seek notifications are forwarded
 * straight to the service. On completion it chooses what follows from the repeat mode, auto-play,
 * the next part's licenses and the lesson fragment's lifecycle state. Most completion branches
 * store a follow-up lambda in service.actionAfterPause and then call service.pause().
 */
package com.talvelio.service.player

import android.support.v4.media.MediaMetadataCompat
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.talvelio.data.enums.PlayerFunctionEventEnum
import com.talvelio.data.enums.PlayerViewEventEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.entities.PartEntity
import com.talvelio.tools.extensionFunctions.emitInScope
import com.talvelio.tools.utils.log.ZLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LessonPlayerCallbackImpl(private val service: LessonService) :
    LessonMediaPlayer.LessonPlayerCallback {
    override fun onLessonInitialized(durationMillis: Long) {
        ZLog.i("onLessonInitialized", tag = "ffsdn23rf0")
        service.durationMillis = durationMillis

        // نمایش موقعیت قبلی
        val appSetting = service.appSettingManager.appSetting
        val playerAppSetting = appSetting.playerAppSetting
        val saveLastPlayLocation = playerAppSetting.saveLastPlayLocation
        if (saveLastPlayLocation) {
            // The saved position is read on the IO dispatcher without blocking, so the
            // ON_INITIALIZED event and the metadata update below can happen before the seek.
            service.lifecycleScope.launch(Dispatchers.IO) {
                // بردار از دیتابیس
                val userPartData =
                    service.appDatabase.userPartDataDao().getById(service.part?.pid!!)
                // A part with no stored record starts at 0.
                val lastPos = userPartData?.playerPos ?: 0L

                // شیفت به جایگاه موزیک انتخابی
                val newPosition = if (lastPos < durationMillis) lastPos else 0L
                // The seek is switched back to the main dispatcher after the database read.
                withContext(Dispatchers.Main) {
                    service.seekTo(newPosition)
                }
            }
        }

        service._playerViewStateEvent.emitInScope(
            PlayerViewEventEnum.ON_INITIALIZED to Any(),
            service.lifecycleScope
        )

        // set media metadata
        service.mediaMetadataBuilder.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            durationMillis
        )
        // The builder is rebuilt after the duration is written so the session metadata carries the
        // lesson length.
        service.mediaSessionCompat.setMetadata(service.mediaMetadataBuilder.build())

    }

    override fun onLessonStartPlaying() {
        service._playerViewStateEvent.emitInScope(
            PlayerViewEventEnum.ON_START_PLAYING to Any(),
            service.lifecycleScope
        )
    }

    override fun onLessonPlay() {
        service.onPlay()
    }

    override fun onLessonPause() {
        service.onPause()
    }

    override fun onLessonCompletion() {
        Log.i(
            "ffsdn11",
            "onLessonCompletion,lessonFragmentLifecycle?.currentState= ${service.lessonFragmentLifecycle?.currentState}"
        )
        // Any repeat mode other than OFF returns here without choosing a next part or pausing.
        if (service.repeatMode != RepeatModeEnum.OFF) return

        if (service.isAutoPlay && service.playlistManager.hasNextItem()) {
            val part = service.playlistManager.getNextItem() as PartEntity
            // For a part the user has no license for, the follow-up emits ON_NO_ACCESS with only
            // the part's pid.
            if (!service.isUserAccessPart(part.licenses)) {
                service.actionAfterPause = {
                    service.userStudyManager.setForceSaveXp(true)
                    service._playerViewStateEvent.emitInScope(
                        PlayerViewEventEnum.ON_NO_ACCESS to part.pid,
                        service.lifecycleScope
                    )
                }
                service.pause()
            } else {
                // While the lesson fragment is RESUMED, the follow-up emits a countdown view event
                // carrying the whole part. Otherwise it emits an ON_NEXT function event with the
                // pid.
                if (service.lessonFragmentLifecycle?.currentState == Lifecycle.State.RESUMED) {
                    service.actionAfterPause = {
                        service.userStudyManager.setForceSaveXp(true)
                        service._playerViewStateEvent.emitInScope(
                            PlayerViewEventEnum.ON_COUNT_DOWN_TIMER to part,
                            service.lifecycleScope
                        )
                    }
                    service.pause()
                } else {
                    service.actionAfterPause = {
                        service.userStudyManager.setForceSaveXp(true)
                        service._playerFunctionEvent.emitInScope(
                            PlayerFunctionEventEnum.ON_NEXT to part.pid,
                            service.lifecycleScope
                        )
                    }
                    service.pause()
                }
            }
        } else if (service.playlistManager.hasNextItem()) {
            val part = service.playlistManager.getNextItem() as PartEntity
            service.actionAfterPause = {
                service.userStudyManager.setForceSaveXp(true)
                service._playerViewStateEvent.emitInScope(
                    PlayerViewEventEnum.ON_COMPLETE to part,
                    service.lifecycleScope
                )
            }
            service.pause()
        } else {
            // With no next item the service stops, and no completion event is emitted here.
            service.stop()
        }
    }


    override fun onPositionDiscontinuity(newPosition: Long) {
        service.onSeek(newPosition)
    }

    override fun onLessonError(error: String) {
        ZLog.e(error)
        // The error text is logged and also sent to the view as the event payload.
        service._playerViewStateEvent.emitInScope(
            PlayerViewEventEnum.ON_ERROR to error,
            service.lifecycleScope
        )
    }
}
