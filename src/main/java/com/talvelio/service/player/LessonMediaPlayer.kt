/*
 * Wraps a lazily built ExoPlayer set up for spoken media and turns its state changes into lesson
 * events for a single LessonPlayerCallback. The listener keeps a small status machine (NONE,
 * INITIALIZED, PLAYING, PAUSE) and a completion flag, so that each transition is reported once.
 * The control methods forward to the player, and the listener's reaction to the resulting state
 * changes feeds the callback. setCallback must run before the player first becomes READY with a
 * known duration, because that event uses the callback without a null check.
 */
package com.talvelio.service.player

import android.content.Context
import android.util.Log
import android.view.SurfaceHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.talvelio.data.enums.PlayerStatusEnum

class LessonMediaPlayer(val context: Context) {

    private var callback: LessonPlayerCallback? = null

    /**
     * Set when completion is reported and cleared when playback starts again, so the ENDED state
     * and the idle-at-end case cannot both report the same finish.
     */
    @Volatile
    private var isFinishCalled = false

    fun setCallback(callback: LessonPlayerCallback) {
        this.callback = callback
    }

    /**
     * Only the listener and initialise() change this; resetting it to NONE makes the next READY
     * state with a duration fire onLessonInitialized again.
     */
    private var playerStatus = PlayerStatusEnum.NONE

    private val exoAudioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.CONTENT_TYPE_SPEECH)
        .build()

    /**
     * The lazy block runs on first use, after construction, so eventListener is already assigned
     * even though it is declared below.
     */
    private val mediaPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(context).build().apply {
            addListener(eventListener)

            // Playback pauses when audio output becomes noisy, such as headphones being unplugged.
            setHandleAudioBecomingNoisy(true)
            // Passing true lets the player handle audio focus itself.
            setAudioAttributes(exoAudioAttributes, true)
            videoScalingMode = C.VIDEO_SCALING_MODE_DEFAULT
        }
    }

    private val eventListener: Player.Listener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.i(
                "ffsdn23rf0",
                "onPlayerStateChanged - playbackState=" + playbackState + " - playerStatus=" + playerStatus + "- duration = " + mediaPlayer.duration
            )
            // Initialization completed
            if (playbackState == Player.STATE_READY
                && mediaPlayer.duration > 0
                && playerStatus == PlayerStatusEnum.NONE
            ) {
                playerStatus = PlayerStatusEnum.INITIALIZED
                callback!!.onLessonInitialized(this@LessonMediaPlayer.mediaPlayer.duration)
            }

            //start/play
            if (playWhenReady && playbackState == Player.STATE_READY) {
                // The guard stops repeated READY reports, such as after a seek, from firing
                // onLessonPlay again.
                if (!isPlayingStatus) {
                    isFinishCalled = false
                    // onLessonStartPlaying fires only on the first play after initialization,
                    // because afterwards the status is PLAYING or PAUSE.
                    if (playerStatus == PlayerStatusEnum.INITIALIZED) {
                        callback?.onLessonStartPlaying()
                    }
                    playerStatus = PlayerStatusEnum.PLAYING
                    callback?.onLessonPlay()
                }
            } else if (playWhenReady) {
                //ENDED
                // STATE_IDLE = when finished the ended state is setting but not set playWhenReady to false
                if (mediaPlayer.duration > 0 && mediaPlayer.currentPosition > 0 && mediaPlayer.currentPosition >= mediaPlayer.duration && !isFinishCalled) {
                    Log.i("ffsdn3009", "STATE Idle but ENDED ")
                    callback?.onLessonCompletion()
                    isFinishCalled = true
                    playerStatus = PlayerStatusEnum.PAUSE
                }
            } else if (playerStatus == PlayerStatusEnum.PLAYING) {
                //Pause
                playerStatus = PlayerStatusEnum.PAUSE
                // Reported once per transition, since only PLAYING moves to PAUSE.
                callback?.onLessonPause()
            }

            //ENDED
            if (playbackState == Player.STATE_ENDED) {
                if (!isFinishCalled) {
                    callback?.onLessonCompletion()
                    isFinishCalled = true
                    playerStatus = PlayerStatusEnum.PAUSE
                }
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            // Gives the callback the new position in milliseconds after a seek or jump.
            callback?.onPositionDiscontinuity(newPosition.positionMs)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            callback?.onLessonError(error.toString())
        }
    }

    fun removePlayerListener() {
        mediaPlayer.removeListener(eventListener)
    }

    val isPlayWhenReady: Boolean
        get() {
            return mediaPlayer.playWhenReady
        }

    val isPlayingStatus: Boolean
        get() {
            return playerStatus == PlayerStatusEnum.PLAYING
        }

    fun setRepeatMode(mode: Int) {
        mediaPlayer.repeatMode = mode
    }

    fun setDisplay(sh: SurfaceHolder) {
        mediaPlayer.setVideoSurfaceHolder(sh)
    }

    fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition
    }

    fun getDurationMillis(): Long {
        return mediaPlayer.duration
    }

    interface LessonPlayerCallback {
        fun onLessonInitialized(durationMillis: Long)
        fun onLessonPlay()
        fun onLessonStartPlaying()
        fun onLessonPause()
        fun onLessonCompletion()
        fun onLessonError(error: String)
        fun onPositionDiscontinuity(newPosition: Long)
    }

    fun seekTo(positionMs: Long) {
        mediaPlayer.seekTo(positionMs)
    }

    fun setVolume(audioVolume: Float) {
        mediaPlayer.volume = audioVolume
    }

    fun start() {
        // A position at or past the end, such as 60000 of 60000 ms, rewinds to 0, so play restarts
        // from the beginning.
        if (mediaPlayer.currentPosition >= mediaPlayer.duration) {
            mediaPlayer.seekTo(0)
        }
        mediaPlayer.playWhenReady = true
    }

    fun prepare() {
        mediaPlayer.prepare()
    }

    fun pause() {
        mediaPlayer.playWhenReady = false
    }

    fun stop() {
        mediaPlayer.stop()
    }

    fun release() {
        mediaPlayer.release()
        mediaPlayer.removeListener(eventListener)
    }

    fun initialise() {
        // Playback begins by itself once prepared and ready, which drives the listener through
        // INITIALIZED to PLAYING.
        mediaPlayer.playWhenReady = true
        playerStatus = PlayerStatusEnum.NONE
    }

    fun setMediaItem(mediaItem: MediaItem, reset: Boolean) {
        // With reset true, the previous position is dropped and the new item starts from its
        // default position.
        mediaPlayer.setMediaItem(mediaItem, reset)
    }

    fun setSpeed(param: PlaybackParameters) {
        mediaPlayer.playbackParameters = param
    }

    /**
     * Changes made directly through the returned player bypass this class's status tracking.
     */
    fun getExoPLayer(): ExoPlayer {
        return mediaPlayer
    }
}
