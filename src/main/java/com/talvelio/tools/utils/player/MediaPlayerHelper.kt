/*
 * Wraps a Media3 ExoPlayer and turns its state changes into PlayerCallback calls. initialise
 * builds the player and wraps it in a ForwardingPlayer, and the lazily delegated mediaPlayer
 * property creates it on first use. The control methods all go through that property. One
 * Player.Listener reads playWhenReady and playback state together and keeps playerStatus and
 * isFinishCalled, so onInitialized, onStartPlaying and onCompletion fire once per run rather than
 * on every state change.
 */
package com.talvelio.tools.utils.player

import android.content.Context
import android.view.SurfaceHolder
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
import androidx.media3.exoplayer.DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS
import androidx.media3.exoplayer.DefaultLoadControl.DEFAULT_MAX_BUFFER_MS
import androidx.media3.exoplayer.DefaultLoadControl.DEFAULT_MIN_BUFFER_MS
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.talvelio.data.enums.PlayerStatusEnum
import com.talvelio.tools.utils.delegate.lazyMediaPlayer
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * gainAllAudioFocus only picks the audio content type: speech when true, music otherwise. When
 * cacheDataSourceFactory is given, the player reads every item through it; without it, a default
 * factory with a live target offset is used.
 */
class MediaPlayerHelper(
    val context: Context,
    private val gainAllAudioFocus: Boolean = false,
    private val fastForwardMilliS: Long = DEFAULT_FAST_FORWARD_DURATION_MS,
    private val fastBackwardMilliS: Long = DEFAULT_FAST_BACKWARD_DURATION_MS,
    private val cacheDataSourceFactory: CacheDataSource.Factory? = null,
) {

    companion object {
        private const val DEFAULT_FAST_FORWARD_DURATION_MS: Long = 5000L
        private const val DEFAULT_FAST_BACKWARD_DURATION_MS: Long = 5000L


        private const val MIN_BUFFER_MS = 5000
        private const val BUFFER_FOR_PLAYBACK_MS = 5000
        private const val BUFFER_FOR_PLAYBACK_AFTER_RE_BUFFER_MS = 5000

        /**
         * Live target offset, applied only when no cache factory is supplied.
         */
        private const val LIVE_TARGET_MS = 5_000L
    }

    private var callback: PlayerCallback? = null

    /**
     * Set once onCompletion is reported, either from the ended state or from the position reaching
     * the end, and cleared when playback starts, so each run reports completion once.
     */
    @Volatile
    private var isFinishCalled = false
    /**
     * Goes from NONE to INITIALIZED on the first ready state with a known duration, then moves
     * between PLAYING and PAUSE; initialise resets it to NONE.
     */
    private var playerStatus = PlayerStatusEnum.NONE
    private var isReleased = MutableStateFlow(false)

    /**
     * Handed to the player with audio focus handling turned on, so the player requests and gives
     * up focus itself.
     */
    private val exoAudioAttributes by lazy {
        AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
            .setContentType(if (gainAllAudioFocus) C.AUDIO_CONTENT_TYPE_SPEECH else C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
    }
    /**
     * lazyMediaPlayer receives isReleased and uses initialise as the factory. Since initialise
     * reads eventListener, which is declared further down, nothing may touch this property before
     * construction finishes.
     */
    private var mediaPlayer: ForwardingPlayer by lazyMediaPlayer(isReleased) { initialise() }


    fun setCallback(callback: PlayerCallback) {
        this.callback = callback
    }

    /**
     * Uses the library's default buffer durations, keeps up to 180 s behind the playhead so short
     * seeks back need no reload, and lets the time thresholds win over the byte budget.
     */
    private fun getLoadControl(): DefaultLoadControl {
        return DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
            .setPrioritizeTimeOverSizeThresholds(true)
            .setBackBuffer(180000, true)
            .setBufferDurationsMs(
                DEFAULT_MIN_BUFFER_MS,
                DEFAULT_MAX_BUFFER_MS, DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            ).build()
    }

    /**
     * Clears isReleased and playerStatus before building, so a fresh player starts from NONE.
     */
    fun initialise(): ForwardingPlayer {
        isReleased.value = false
        playerStatus = PlayerStatusEnum.NONE
        val playerInstance = ExoPlayer.Builder(context).setWakeMode(C.WAKE_MODE_NONE)
            .setSeekBackIncrementMs(fastBackwardMilliS).setSeekForwardIncrementMs(fastForwardMilliS)
        playerInstance.setMediaSourceFactory(
            if (cacheDataSourceFactory == null) DefaultMediaSourceFactory(context).setLiveTargetOffsetMs(
                LIVE_TARGET_MS
            ) else DefaultMediaSourceFactory(cacheDataSourceFactory)
                .setDataSourceFactory(cacheDataSourceFactory)
        ).setLoadControl(getLoadControl())
            .setRenderersFactory(DefaultRenderersFactory(context))
            .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
        val exoPlayer = playerInstance.build()
        exoPlayer.addListener(eventListener)
        // Pauses playback when audio output leaves the headphones, and the listener then sees that
        // as a pause.
        exoPlayer.setHandleAudioBecomingNoisy(true)
        exoPlayer.setAudioAttributes(exoAudioAttributes, true)
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        exoPlayer.setForegroundMode(true)
        // The empty ForwardingPlayer hides the ExoPlayer type; setMediaSource casts wrappedPlayer
        // back to reach calls that only ExoPlayer has.
        return object : ForwardingPlayer(exoPlayer) {

        }
    }

    fun removePlayerListener() {
        mediaPlayer.removeListener(eventListener)
    }

    private val eventListener = object : Player.Listener {
        // Uses the combined callback so playWhenReady and the state are judged together on each
        // change.
        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

            // Duration stays C.TIME_UNSET, which is negative, until it is known, so a ready state
            // with unknown duration reports nothing here.
            if (playbackState == Player.STATE_BUFFERING) {
                callback?.onBuffering(false)
            } else if (playbackState == Player.STATE_READY) {
                if (mediaPlayer.duration > 0) {
                    if (playerStatus == PlayerStatusEnum.NONE) {
                        playerStatus = PlayerStatusEnum.INITIALIZED
                        callback?.onInitialized(mediaPlayer.duration)
                    }
                    callback?.onBuffering(true)
                }
            }
            // Only the first start after initialisation sends onStartPlaying, in whole seconds:
            // 125400 ms gives 125.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                if (!isPlayingStatus()) {
                    isFinishCalled = false
                    if (playerStatus == PlayerStatusEnum.INITIALIZED) {
                        callback?.onStartPlaying(mediaPlayer.duration / 1000)
                    }
                    playerStatus = PlayerStatusEnum.PLAYING
                    callback?.onPlay()
                }
            } else if (playWhenReady) {
                // playback requested but not ready: report completion once the position reached the end
                if (mediaPlayer.duration > 0 && mediaPlayer.currentPosition > 0L && mediaPlayer.currentPosition >= mediaPlayer.duration && !isFinishCalled) {
                    callback?.onCompletion()
                    isFinishCalled = true
                }
            } else {
                // player paused in any state
                if (playerStatus != PlayerStatusEnum.PAUSE) {
                    playerStatus = PlayerStatusEnum.PAUSE
                    callback?.onPause()
                }
            }
            // Runs after the branches above, so isFinishCalled stops a second onCompletion when
            // the end was already reported.
            if (playbackState == Player.STATE_ENDED) {
                // end of playing track or list of tracks
                if (!isFinishCalled) {
                    callback?.onCompletion()
                    isFinishCalled = true
                }
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            // Forwards only the new position in milliseconds and drops the old position and the
            // reason.
            callback?.onPositionDiscontinuity(newPosition.positionMs)
        }


        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            callback?.onError(error)
        }
    }

    fun isPlayWhenReady(): Boolean {
        return mediaPlayer.playWhenReady
    }

    /**
     * Reflects the listener's own bookkeeping, not the player's isPlaying.
     */
    fun isPlayingStatus(): Boolean {
        return playerStatus == PlayerStatusEnum.PLAYING
    }

    fun setRepeatMode(mode: Int) {
        mediaPlayer.repeatMode = mode
    }

    fun setDisplay(sh: SurfaceHolder) {
        mediaPlayer.setVideoSurfaceHolder(sh)
    }

    val currentPosition: Long get() {
        return mediaPlayer.currentPosition
    }

    val durationMillis: Long get() {
        return mediaPlayer.duration
    }

    fun seekTo(positionMs: Long) {
        mediaPlayer.seekTo(positionMs)
    }

    fun setVolume(audioVolume: Float) {
        mediaPlayer.volume = audioVolume
    }

    /**
     * Restarts from 0 when asked or when the position has reached the end: with duration 60000 and
     * position 60000, seekTo(0) runs before play is requested.
     */
    fun play(resetPosition: Boolean = false) {
        if (resetPosition || (mediaPlayer.duration > 0 && mediaPlayer.currentPosition >= mediaPlayer.duration)) {
            mediaPlayer.seekTo(0)
        }
        mediaPlayer.playWhenReady = true
    }

    fun prepare() {
        mediaPlayer.prepare()
    }

    /**
     * Does nothing if the wrapped player is not an ExoPlayer.
     */
    fun setMediaSource(clippingMediaSource: ClippingMediaSource) {
        (mediaPlayer.wrappedPlayer as? ExoPlayer)?.setMediaSource(clippingMediaSource)
    }

    fun setMediaSource(mediaSource: MediaSource) {
        (mediaPlayer.wrappedPlayer as? ExoPlayer)?.setMediaSource(mediaSource)
    }

    fun pause() {
        mediaPlayer.playWhenReady = false
    }

    fun stopMediaPlayer() {
        mediaPlayer.stop()
    }

    fun release() {
        mediaPlayer.release()
        mediaPlayer.removeListener(eventListener)
        isReleased.value = true
    }

    /**
     * Clears the playlist first so only this item remains; reset is passed on as resetPosition.
     */
    fun setMediaItem(mediaItem: MediaItem, reset: Boolean) {
        mediaPlayer.clearMediaItems()
        mediaPlayer.setMediaItem(mediaItem, reset)
    }

    fun getCurrentMediaItem(): MediaItem? {
        return mediaPlayer.currentMediaItem
    }

    /**
     * Reads directly through DefaultDataSource and ignores the cache factory given to the
     * constructor.
     */
    fun buildMediaSourceNew(mediaItem: MediaItem): MediaSource {
        val dataSourceFactory: DataSource.Factory = DefaultDataSource.Factory(context)

        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    }

    fun buildMediaSourceNew(
        mediaItem: MediaItem, dataSourceFactory: CacheDataSource.Factory,
    ): MediaSource {
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    }

    fun setSpeed(param: PlaybackParameters) {
        mediaPlayer.playbackParameters = param
    }

    val exoPLayer: ForwardingPlayer get() {
        return mediaPlayer
    }

    /**
     * Duration is floored at 1 so the division never divides by zero: position 30000 of 120000
     * gives 25.
     */
    val completionPercent: Int get() {
        val position = currentPosition
        val totalDuration = Math.max(1L, durationMillis)
        return ((position.toDouble() / totalDuration) * 100).toInt()
    }

    interface PlayerCallback {
        fun onInitialized(durationMillis: Long)
        // Gets whole seconds, despite the parameter's name: the lesson screen's seek bar counts
        // seconds.
        fun onStartPlaying(durationMillis: Long)
        fun onPlay()
        fun onPause()
        fun onCompletion()
        fun onError(error: PlaybackException)
        /**
         * False when buffering starts, true once the player is ready with a known duration.
         */
        fun onBuffering(isComplete: Boolean)
        fun onPositionDiscontinuity(newPosition: Long)
    }
}
