/*
 * Turns player callbacks into service status changes, media-session updates and view events. Each
 * state callback goes through three stages in order: a one-time initialization once a positive
 * duration is known, then a playing, waiting-to-play or paused branch, and finally an
 * end-of-playback check. View events are emitted on the service's lifecycle scope through
 * _playerViewStateEvent. The isFinishCalled flag stops playback from being stopped twice.
 */
package com.talvelio.service

import android.support.v4.media.MediaMetadataCompat
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.talvelio.data.enums.PlayerStatusEnum
import com.talvelio.data.enums.PlayerViewEventEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.tools.utils.log.ZLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerListener(private val service: PlayerService) : Player.Listener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        Log.i("ffsdn3009","playWhenReady= $playWhenReady , playbackState = $playbackState")
        //file initialized
        if (playbackState == Player.STATE_READY && (service.player?.duration ?: 0L) > 0L && service.playerStatus == PlayerStatusEnum.NONE) {
            service.playerStatus = PlayerStatusEnum.INITIALIZED
            service.durationMillis = service.player!!.duration

            //play from last Player_Position logic
            if (service.appSettingManager.appSetting.playerAppSetting.saveLastPlayLocation) {
                service.lifecycleScope.launch(Dispatchers.IO) {
                    val userPartDataEntity = service.appDatabase.userPartDataDao().getById(service.part!!.pid)
                    val lastPlayerPos = userPartDataEntity?.playerPos ?: 0L
                    // A stored position at or past the duration is discarded. For example, 300000
                    // stored against a 240000 duration seeks to 0.
                    val lastPlayerPosSuitable = if (lastPlayerPos < service.durationMillis) lastPlayerPos else 0L
                    // The database read runs on IO, and the seek is then made back on the Main
                    // dispatcher.
                    withContext(Dispatchers.Main){
                        Log.i("ffsdn1258045","duration = ${service.durationMillis}")
                        Log.i("ffsdn1258045","${service.part?.pid} - seekTo " + "lastPosition = ${lastPlayerPosSuitable}")
                        service.seekTo(lastPlayerPosSuitable)
                    }

                }
            }
            service.lifecycleScope.launch {
                service._playerViewStateEvent.emit(Pair(PlayerViewEventEnum.ON_INITIALIZED, Any()))
            }

            service.mediaMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, service.durationMillis)
            service.mediaSessionCompat?.setMetadata(service.mediaMetadataBuilder.build());
            service.updateSessionCompatPlayBack(0)

            // A positive position kept from before a release is restored. It is then cleared, so
            // it is applied only once.
            if (service.beforeReleasePosition > 0) {
                service.player?.seekTo(service.beforeReleasePosition)
                service.beforeReleasePosition = 0L
            }
        }

        if (playWhenReady && playbackState == Player.STATE_READY) {
            // media played
            Log.i("ffsdn3009","STATE playing ")
            if (!service.isPlaying()) {

                // ON_START_PLAYING goes out only while the status is still INITIALIZED, so only
                // the first start after loading emits it. Later resumes from PAUSE do not.
                if (service.playerStatus == PlayerStatusEnum.INITIALIZED) {
                    service.lifecycleScope.launch {
                        service._playerViewStateEvent.emit(Pair(PlayerViewEventEnum.ON_START_PLAYING, Any()))
                    }

                }
                service.playerStatus = PlayerStatusEnum.PLAYING
                service.onPlay()
            }
        } else if (playWhenReady) {
            if (service.player != null) {
                Log.i("ffsdn3009","STATE Idle ")
                if (service.durationMillis > 0 && service.player!!.currentPosition > 0 && service.player!!.currentPosition >= service.durationMillis && service.isFinishCalled == false && service.repeatMode == RepeatModeEnum.OFF) {
                    Log.i("ffsdn3009","STATE Idle but ENDED ")
                    // playback reached the end without an ENDED state, so treat it as finished
                    service.isFinishCalled = true
                    service.stop()
                }
            }
        } else {

            Log.i("ffsdn3009","STATE paused ")
            // Every callback with playWhenReady false emits ON_PLAY_PAUSE with false. onPause runs
            // only on the first change into PAUSE.
            service.lifecycleScope.launch {
                service._playerViewStateEvent.emit(Pair(PlayerViewEventEnum.ON_PLAY_PAUSE, false))
            }

            if (service.playerStatus != PlayerStatusEnum.PAUSE) {
                service.playerStatus = PlayerStatusEnum.PAUSE
                service.onPause()
            }

        }
        // This check runs after the branches above, so the earlier block may already have stopped
        // playback. isFinishCalled stops a second stop() from running.
        if (playbackState == Player.STATE_ENDED) {
            if (service.isFinishCalled == false && service.repeatMode == RepeatModeEnum.OFF) {
                service.isFinishCalled = true
                service.stop()
            }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Every discontinuity is reported to the service as a seek, whatever its reason.
        service.onSeek()
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        ZLog.e(error.toString())
        // Errors are only logged and sent on to the view. The status is not changed here.
        service.lifecycleScope.launch {
            service._playerViewStateEvent.emit(Pair(PlayerViewEventEnum.ON_ERROR, error))
        }
    }
}
