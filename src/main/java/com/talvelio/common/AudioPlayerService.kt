/*
 * The service owns one ExoPlayer that plays a local audio or video file and mirrors its state to a
 * MediaSession, a media-style notification and a single listener callback. Clients bind, get the
 * service through the binder, call LoadAudio to build a fresh paused player, then drive it with
 * Play, Pause, Stop, seeks, skips, speed and repeat-mode calls; media buttons and notification
 * actions reach the same methods through the session callback and onStartCommand. State and
 * position events from the player are posted to the handler and become OnInitialized, OnPlay,
 * OnPause, OnSeek and OnStop, which start and cancel timers, register receivers, save listening
 * statistics and update the notification. Audio focus changes duck, pause, resume or, after a
 * delay, release the player, with the shared flags guarded by focusLock. Slice mode plays only the
 * range from startPos to endPos; normal mode adds milestones, repeat modes, statistics and the
 * notification.
 */
package com.talvelio.common

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.SurfaceView
import android.view.View

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.session.MediaButtonReceiver

import com.bumptech.glide.Glide
import com.database.PartData
import com.exception.ELog
import com.exception.EelException
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.manage.DatabaseManager
import com.talvelio.R
import com.talvelio.common.util.MediaNotification
import com.talvelio.common.util.MediaStyleHelper
import com.talvelio.common.util.ZApplication

import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as its own audio-focus listener and ExoPlayer event listener, so both kinds of callback
 * land on this instance; the player gets this listener in InitMusicPlayer and loses it before Stop
 * releases it.
 */
class AudioPlayerService() : Service(),
    AudioManager.OnAudioFocusChangeListener,
    Player.EventListener {

    /**
     * Created in onCreate and released in onDestroy; touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaSessionCompat:MediaSessionCompat
    /**
     * One builder is reused for every load, so title, icon and duration keys persist; only
     * normal-mode loads and initializations overwrite them, which leaves a slice-mode load showing
     * the previous lesson's metadata.
     */
    val mediaMetadataBuilder=MediaMetadataCompat.Builder()
    private val playbackstateBuilder=PlaybackStateCompat.Builder()
    /**
     * Actions offered in every playback state; SetMediaPlaybackState adds ACTION_PAUSE while
     * playing or ACTION_PLAY while paused.
     */
    private val playbackstateDefaultActions=PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
            PlaybackStateCompat.ACTION_STOP

    /**
     * The second listener argument depends on the type: duration for ON_INITIALIZED, a Boolean for
     * ON_PLAY_PAUSE, the position for ON_SEEK, a sentence index or -1 for ON_MILESTONE_CHANGE, the
     * ordinal for ON_REPEAT_MODE_CHANGE, the ExoPlaybackException for ON_ERROR and null for
     * ON_STOP.
     */
    enum class AudioPlayerMessageType
    {
        ON_INITIALIZED,
        ON_PLAY_PAUSE,
        ON_STOP,
        ON_TIME_CHANGE,
        ON_SEEK,
        ON_MILESTONE_CHANGE,
        ON_REPEAT_MODE_CHANGE,
        ON_ERROR
    }

    /**
     * Cycled in declaration order by ToggleRepeatMode; SENTENCE loops the current milestone pair
     * in HandleMilestones, LESSON maps to ExoPlayer REPEAT_MODE_ONE, and listeners receive the
     * ordinal.
     */
    enum class RepeatMode
    {
        OFF,
        SENTENCE,
        LESSON
    }

    /**
     * Both are passed with !! to DatabaseManager.UpdateStatistics, so a normal-mode load that
     * records listening time must supply them or the posted save throws.
     */
    private var idList: IntArray?=null
    private var appNum:Int?=null

    /**
     * Holds milliseconds, because LoadAudio multiplies refDurationSec by 1000.
     */
    private var refDuration=0
    private var courseLevel=0

    /**
     * Guards the one-time initialization in onPlayerStateChanged; every release resets it so the
     * next READY state with a known duration runs OnInitialized again.
     */
    private var playerInitialized=false
    /**
     * Set on STATE_ENDED so Stop runs once per end of playback; HandleTimeElaped also stores a
     * resume position of 0 while it is set.
     */
    private var playingHasEnded=false
    private lateinit var audioManager:AudioManager

    private lateinit var app_title:String
    /**
     * Created in onCreate, so it runs on the main thread's looper; player events, timer work and
     * statistics saves are posted here so state changes happen in order on one thread.
     */
    internal lateinit var handler: Handler
    /**
     * Null before the first load, after Stop and after a focus-loss release; StartPlayback
     * rebuilds it from filePath.
     */
    var player: SimpleExoPlayer? =null
    /**
     * Optional video container: child 0 must be a SurfaceView, and child 1, if present, is hidden
     * once the video size is known.
     */
    private var frame: AspectRatioFrameLayout? =null

    /**
     * Serializes Play and onAudioFocusChange, which both read and write playbackDelayed,
     * resumeAfterGain and focusLossRelease.
     */
    private val focusLock=Object()
    /**
     * Set after a delayed focus grant; the next AUDIOFOCUS_GAIN starts playback and clears it.
     */
    private var playbackDelayed=false
    /**
     * Set when a transient loss interrupted playback; the 50-second task clears it so a late gain
     * does not restart playback.
     */
    private var resumeAfterGain=false

    /**
     * InitMusicPlayer reads it, so LoadAudio must run before Play can rebuild a released player.
     */
    private lateinit var filePath:String

    /**
     * Slice bounds in milliseconds; StartPlayback seeks to startPos, and OnPlay derives the
     * end-check period from the range.
     */
    private var startPos=0
    internal var endPos=0

    /**
     * Flat list of times in seconds read in pairs: index 2k is the start and 2k+1 the end of
     * sentence k. The array is the caller's own, so the cap HandleMilestones writes into its last
     * entry is visible to the caller.
     */
    private var milestone:FloatArray?=null

    /**
     * Runs RefreshTask every 200 ms while playing in normal mode; OnPause and OnStop cancel it.
     */
    private var refresher: Timer?=null
    /**
     * Runs SliceEndCheckTask while playing in slice mode; OnStop cancels it and OnPlay replaces
     * it.
     */
    internal var sliceEndChecker: Timer?=null
    /**
     * Pending task on focusLossTimer after a focus loss; cancelling only the task leaves the timer
     * thread alive until the next loss or onDestroy cancels the timer.
     */
    private var focusLossRelease: TimerTask?=null
    private var focusLossTimer: Timer?=null
    private var sliceMode=false
    /**
     * Even index into milestone of the current pair's start; every move is a step of 2.
     */
    private var lastMilestone=0
    /**
     * Start of the current measured span; elapsedTime collects milliseconds of playback not yet
     * saved.
     */
    private var startTime:Long=0
    private var elapsedTime=0L
    private var lessonName:String? =null
    /**
     * The same binder is returned to every client.
     */
    private val playerBind=AudioPlayerBinder()
    private var speedScale=1.0f
    /**
     * Last index sent with ON_MILESTONE_CHANGE, -1 for none, so repeated positions inside one
     * sentence send a single message.
     */
    private var lastSentMilestone=-1
    /**
     * Milliseconds, 0 until initialized; SeekTo clamps to it, so a seek before initialization
     * always lands at 0.
     */
    private var duration=0L
    /**
     * Position saved when focus loss releases the player in normal mode; applied once after the
     * rebuilt player initializes.
     */
    private var beforReleasePosition=0L
    /**
     * True between OnPlay and OnPause in normal mode; HandleTimeElaped does nothing while it is
     * false.
     */
    private var startRecording=false
    // number of active activities bound to service
    private var numClients=0
    /**
     * Both are cleared by OnStop; serviceIsForeground tells ShowNotification whether to call
     * startForeground or only notify.
     */
    private var notificationIsVisible=false
    private var serviceIsForeground=false
    /**
     * Single receiver of AudioPlayerMessageType messages; set directly or through SetListener.
     */
    var listener: ((AudioPlayerMessageType,Any?)->Unit)? =null
    /**
     * Volatile so a bitmap written from another thread is seen by readers on the main thread.
     */
    @Volatile var thumbnailBitmap:Bitmap?=null
    /**
     * Copied into the intent that opens PlayerActivity from the notification.
     */
    private var notificationBundle:Bundle?=null

    /**
     * Built in onCreate; the notification's repeat button sends it to onStartCommand.
     */
    private lateinit var REPEAT_MODE_ACTION : String

    // last playing status send by player
    var lastPlayingStatus=false

    private var faultyDuration:Int=0
    /**
     * Survives LoadAudio; ToggleRepeatMode changes it only outside slice mode.
     */
    private var repeatMode=RepeatMode.OFF

    /**
     * Built only on API 26 and above; older releases use the listener-based focus calls and never
     * read it.
     */
    private lateinit var focusRequest: AudioFocusRequest

    /**
     * A local ACTION_SYNC broadcast stops and releases the player.
     */
    private val outOfSyncReceiver=object :BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ELog.Log("stop player due to application got out of sync")
            Stop()
        }
    }

    /**
     * Media buttons and transport controls reach the same public methods that bound clients call.
     */
    private val mediaSessionCallback=object : MediaSessionCompat.Callback() {
        // for headphone play button clicks

        override fun onPlay() {
            super.onPlay()
            Play()
        }

        override fun onPause() {
            super.onPause()
            Pause()
        }

        override fun onStop() {
            super.onStop()
            Stop()
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            SeekTo(pos)
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            SkipToNext()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            SkipToPrevious()
        }

    }

    /**
     * Clearing playWhenReady lets onPlayerStateChanged produce OnPause; OnPlay registers this
     * receiver and OnPause unregisters it.
     */
    private val noisyReceiver=object :BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            player?.playWhenReady=false
        }
    }

    override fun onCreate() {
        super.onCreate()
        ELog.Log("audio service creating")
        app_title = resources.getString(R.string.app_title)
        handler= Handler()

        // Registered here and again in LoadAudio; OnStop unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            outOfSyncReceiver,
            IntentFilter(ZApplication.ACTION_SYNC)
        )

        audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Delayed gain is accepted, so Play can receive AUDIOFOCUS_REQUEST_DELAYED on these
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this)
                .build()
        }

        mediaSessionCompat= MediaSessionCompat(applicationContext,"eel")
        // These flags route hardware media buttons and transport controls to mediaSessionCallback.
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)

        mediaSessionCompat.setCallback(mediaSessionCallback)
        mediaSessionCompat.setMetadata(mediaMetadataBuilder.build())

        // No separator is added: a package "a.b" gives "a.bplayer.REPEAT_MODE".
        REPEAT_MODE_ACTION=this.packageName+"player.REPEAT_MODE"

    }

    /**
     * Swiping the app's task away stops and releases playback.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        Stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaSessionCompat.release()
        focusLossTimer?.cancel()
        ELog.Log("audio service destroy")
    }

    /**
     * The repeat action is handled directly; any other intent goes to MediaButtonReceiver, which
     * passes its key event to the session callback. START_NOT_STICKY keeps the system from
     * recreating the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ELog.Log("audio service onStartCommand")
        if (intent!=null) {

            if (intent.action!=null && intent.action==REPEAT_MODE_ACTION) {
                ToggleRepeatMode()
                return Service.START_NOT_STICKY
            }

            ELog.Log("onStartCommand " + intentToString(intent))
            MediaButtonReceiver.handleIntent(mediaSessionCompat,intent)
        }
        return Service.START_NOT_STICKY
    }

    /**
     * Builds a log line such as "action: A data: null extras: k=v " from the action, data and each
     * extra.
     */
    fun intentToString(intent:Intent): String {
        val sb = StringBuilder()
        sb.append("action: ").append(intent.action).append(" data: ").append(intent.dataString)
        sb.append(" extras: ")
        intent.extras?.keySet()?.forEach { key -> sb.append(key).append("=").append(intent.extras?.get(key)).append(" ") }
        return sb.toString()
    }

    inner class AudioPlayerBinder : Binder() {
        fun getService() : AudioPlayerService {
            return this@AudioPlayerService
        }
    }

    override fun onBind(intent: Intent): IBinder {
        ELog.Log("audio service onbind")
        return playerBind
    }

    override fun onRebind(intent: Intent) {
        ELog.Log("audio service onRebind")
        super.onRebind(intent)
    }

    /**
     * Every unbind stops playback; returning false means onRebind is not called for later binds.
     */
    override fun onUnbind(intent: Intent): Boolean {
        ELog.Log("audio service onunbind")
        numClients--
        Stop()
        return false
    }

    fun getOutOfSyncReceiver(): BroadcastReceiver {
        return outOfSyncReceiver
    }

    fun GetSessionToken(): MediaSessionCompat.Token {
        return mediaSessionCompat.sessionToken
    }

    /**
     * Builds a paused player for filePath: a progressive source from the file URI, the optional
     * video surface and this listener. Playback starts only through StartPlayback; READY arrives
     * later through onPlayerStateChanged.
     */
    private fun InitMusicPlayer() {
        numClients++
        val userAgent = Util.getUserAgent(this, "Talvelio")

        val factory=DefaultDataSourceFactory(this,userAgent)

        val mediaSourceFactory = ProgressiveMediaSource.Factory(factory)
        val source = mediaSourceFactory.createMediaSource(Uri.fromFile(File(filePath)))

        player = SimpleExoPlayer.Builder(this)
            .build()

        // With no frame these calls are skipped and only audio plays.
        frame?.resizeMode=AspectRatioFrameLayout.RESIZE_MODE_FIT

        // Child 0 must be a SurfaceView or absent, otherwise the cast throws ClassCastException.
        player!!.setVideoSurfaceView(frame?.getChildAt(0) as SurfaceView?)
        player!!.addVideoListener(object:VideoListener {

            override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                frame?.apply {
                    getChildAt(1)?.visibility=View.GONE
                    // Ratio is width over height, so a 1280x720 video gives about 1.78.
                    setAspectRatio((width.toFloat())/height)
                }
            }

            override fun onRenderedFirstFrame() {

            }

        })


        // Preparation is asynchronous; the listener is added right after, before the handler can
        // deliver any event.
        player!!.prepare(source)
        player!!.playWhenReady=false
        player!!.addListener(this)

    }


    /**
     * Seeks and repeat loops end up here; OnSeek is posted to the handler like the other player
     * events.
     */
    override fun onPositionDiscontinuity(reason: Int) {
        handler.post(object:Runnable {
            override fun run() {
                OnSeek()
            }

        })
    }

    /**
     * Errors are forwarded at once and not posted; the player is kept, so a client must call Stop
     * or LoadAudio to recover.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        ELog.Log("audio player service error")
        ELog.Log(EelException.GetErrorInfo(error))
        listener?.invoke(AudioPlayerMessageType.ON_ERROR,error)
    }



    /**
     * Three independent checks run in order: one-time initialization, play or pause edge, and end
     * of playback.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        handler.post(object:Runnable {

            override fun run() {

                // marker to trigger the initialization code

                if (playbackState==Player.STATE_READY && (player?.duration?:0L)>0 && !playerInitialized) {
                    playerInitialized=true
                    playingHasEnded = false
                    duration = player?.duration?:0L // duration returns long
                    ELog.Log("audio player initialized and ready ${player?.duration}")
                    OnInitialized()
                    // Restores the position saved by a focus-loss release, once.
                    if (!sliceMode && beforReleasePosition > 0)
                    {
                        player?.seekTo(beforReleasePosition)
                        beforReleasePosition=0L
                    }
                }

                // lastPlayingStatus turns events into edges: OnPlay only when playWhenReady is set
                // and the player is READY, OnPause only when playWhenReady is cleared; buffering
                // with playWhenReady set sends neither.
                if (playWhenReady && playbackState==Player.STATE_READY) {
                    if (!lastPlayingStatus) {
                        lastPlayingStatus = true
                        OnPlay()
                    }
                } else if (!playWhenReady) {
                    if (lastPlayingStatus) {
                        lastPlayingStatus = false
                        OnPause()
                    }
                }

                // playingHasEnded keeps repeated ENDED events from stopping more than once; it is
                // cleared at the next initialization.
                if (playbackState==Player.STATE_ENDED) {

                    if (!playingHasEnded) {
                        playingHasEnded = true
                        ELog.Log("audio service complete playing")
                        // always stop and release the player when playing ends
                        Stop()
                    }
                }

            }

        })

    }

    /**
     * Replaces the current media: ends the old file's play state, stores the new parameters,
     * resets per-file counters, releases any old player and builds a paused one. Play must follow
     * for playback to begin.
     */
    fun LoadAudio(filePath:String,lessonName:String="",glideUrl:PartData.GlideNoHostUrl?=null,milestone:FloatArray?=null,
                  appNum:Int?=null,idList:IntArray?=null,courseLevel:Int=0,refDurationSec:Int=0,
                  speedScale:Float=1.0f,sliceMode:Boolean=false,startPos:Int=0,endPos:Int=0,
                  frame: AspectRatioFrameLayout ?=null,notificationBundle:Bundle?=null) {

        ELog.Log("audio service loading mode: "+(if (sliceMode)"slice" else "normal")+" audio: "+
                filePath+" start: "+startPos+" end: "+endPos)

        // Sends a pause for the old file, which also saves its elapsed time before the fields
        // change.
        if (player!=null && lastPlayingStatus) {
            lastPlayingStatus=false
            OnPause()
        }
        // Unregistering first leaves a single registration whether or not OnStop already removed
        // it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(outOfSyncReceiver)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            outOfSyncReceiver,
            IntentFilter(ZApplication.ACTION_SYNC)
        )

        this.lessonName=lessonName
        this.milestone=milestone
        this.idList=idList
        this.appNum=appNum
        // A refDurationSec of 90 gives 90000.
        this.refDuration=refDurationSec*1000
        this.courseLevel=courseLevel

        this.filePath=filePath
        this.sliceMode=sliceMode
        this.startPos=startPos
        this.endPos=endPos
        this.frame=frame
        this.notificationBundle=notificationBundle
        this.duration=0L
        this.lastMilestone=0
        // dont save saved positions from previous file
        lastSentMilestone=-1
        beforReleasePosition=0L

        // Slice mode never touches the session metadata and always plays at normal speed.
        if (!sliceMode) {
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, lessonName)
            mediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(resources, R.drawable.icon_notify))
            mediaSessionCompat.setMetadata(mediaMetadataBuilder.build())
            this.speedScale=speedScale
        }
        else
        {
            // in slice mode partial play will be enabled anyway
            // and milestones are always ignored
            this.speedScale=1.0f
        }

        if (player!=null) {
            ELog.Log("audio player reinitializing media")
            player?.playWhenReady = false
            player?.removeListener(this)
            player?.release()
            player=null
            playerInitialized=false
            lastPlayingStatus=false
        }
        InitMusicPlayer()
        // The new player starts with repeat off and the chosen speed; the pitch stays 1.0.
        player?.repeatMode=Player.REPEAT_MODE_OFF
        val playbackParameters= PlaybackParameters(this.speedScale,1.0f)
        player?.playbackParameters=playbackParameters

        if (glideUrl!=null)
        {
            // Loads the thumbnail asynchronously at 100x100 into LoadAudioLambda.
            Glide.with(this)
                .asBitmap()
                .load(glideUrl)
                .into(LoadAudioLambda(100,100,this))
        }

    }

    fun SetListener(listener:((AudioPlayerMessageType,Any?)->Unit)?) {
        this.listener=listener
    }

    // just start playing (no parameter checks)
    // used by Play after parameter checks and
    // in AudioFocusChange handler when focus is back

    private fun StartPlayback() {
        // Rebuilds a player released by Stop or focus loss, restoring the repeat mode and speed
        // that LoadAudio would set.
        if (player==null) {
            ELog.Log("audio player service reinitializing player")
            InitMusicPlayer()
            player?.repeatMode=if (!sliceMode && repeatMode==RepeatMode.LESSON) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            player?.playbackParameters=PlaybackParameters(speedScale,1.0f)
        }
        if (player!=null) {
            // setting playWhenReady and actually starting the playback are not exactly the same (the second is asynchronous)
            player?.playWhenReady = true
            // Slice mode restarts from startPos on every play.
            if (sliceMode) {
                // at slice mode playback is always started from the beginning
                player?.seekTo(startPos.toLong())
            }
            else {
                // The session becomes active only in normal mode; OnStop deactivates it.
                mediaSessionCompat.isActive=true
            }
        }
    }

    /**
     * The focus request runs outside the lock; only the handling of its result is serialized with
     * onAudioFocusChange. A refused request only logs and leaves the player paused.
     */
    fun Play() {
        val result: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Request audio focus for playback
            audioManager.requestAudioFocus(focusRequest)
        } else {
            audioManager.requestAudioFocus(
                this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        synchronized(focusLock) {
            when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED ->
                {
                // A grant cancels a pending focus-loss release so the player is not released while
                // playing.
                focusLossRelease?.cancel()
                StartPlayback()
                }
                // With delayed focus, the pending release is cancelled; playback is not
                // started here but on the later focus gain.
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED ->
                {
                    focusLossRelease?.cancel()
                    playbackDelayed=true
                }
                else -> {
                    ELog.Log("audio service focus not granted $result")
                }
            }
        }
    }

    /**
     * Only clears playWhenReady; OnPause follows through onPlayerStateChanged and audio focus
     * stays held.
     */
    fun Pause() {
        ELog.Log("Audio player service pause")
        player?.playWhenReady=false
    }

    /**
     * Both steps are posted, and the handler runs them in post order, so listeners see
     * ON_PLAY_PAUSE false before ON_STOP.
     */
    fun Stop() {
        // pause is called then stop to keep the visual states accurate
        player?.playWhenReady=false

        handler.post(object:Runnable {
            override fun run() {
                OnPause()
            }
        })
        handler.post(object:Runnable {
            override fun run() {
                OnStop()
                // The listener is removed before release so the released player sends no further
                // events.
                player?.removeListener(this@AudioPlayerService)
                player?.release()
                player=null
                playerInitialized=false
                lastPlayingStatus=false
            }
        })
    }

    /**
     * Steps through OFF, SENTENCE, LESSON and back: LESSON has ordinal 2, and (2+1)%3 is 0, which
     * is OFF. Does nothing in slice mode.
     */
    fun ToggleRepeatMode() {
        if (!sliceMode) {
            repeatMode=RepeatMode.values()[(repeatMode.ordinal+1)%RepeatMode.values().size]
            if (repeatMode==RepeatMode.LESSON) {
                player?.repeatMode=Player.REPEAT_MODE_ONE
            }
            else
            {
                player?.repeatMode=Player.REPEAT_MODE_OFF
            }
            OnRepeatModeChange()
        }
    }


    /**
     * Clamps to 0..duration: with a duration of 60000, a request for 65000 seeks to 60000 and one
     * for -3000 seeks to 0.
     */
    fun SeekTo(position: Long) {
        var position=position.coerceAtLeast(0)
        position=position.coerceAtMost(duration)
        player?.seekTo(position)
    }

    /**
     * With milestones, jumps to the next pair's start: for [0,2.5,3,6,6.5,9] and lastMilestone 0
     * it seeks to 3000 and sets lastMilestone to 2; on the last pair nothing happens. Without
     * milestones it moves 5 seconds forward.
     */
    fun SkipToNext() {
        if (player==null) return
        // milestone related skip
        if (milestone!=null && milestone!!.isNotEmpty())
        {
            if (lastMilestone+2<milestone!!.size) {
                SeekTo((milestone!![lastMilestone+2]*1000).toLong())
                lastMilestone+=2
            }
            return
        }
        // default skip
        if (player!=null) {
            SeekTo(player!!.currentPosition + 5000)
        }
    }

    /**
     * More than 1.2 s into the current sentence restarts it; otherwise it goes to the previous
     * pair. At 3500 ms with the current start at 3.0 s, 500 ms is not over 1200, so with
     * lastMilestone 2 it seeks to pair 0.
     */
    fun SkipToPrevious() {
        if (player==null) return
        // milestone related skip
        if (milestone?.isNotEmpty()==true) {
            if (player!!.currentPosition - milestone!![lastMilestone] * 1000 > 1200) {
                SeekTo((milestone!![lastMilestone] * 1000).toLong())
                return
            }
            if (lastMilestone - 2 >= 0) {
                SeekTo((milestone!![lastMilestone - 2] * 1000).toLong())
                lastMilestone -= 2
            }
            return
        }
        // default skip
        if (player!=null) {
            SeekTo(player!!.currentPosition - 5000)
        }
    }


    /**
     * The elapsed time is saved first, and HandleTimeElaped captures the old speed before the
     * post, so time already played is credited at that speed.
     */
    fun SetSpeed(speedScale:Float) {
        HandleTimeElaped(true)
        this.speedScale=speedScale
        val playbackParameters=PlaybackParameters(this.speedScale,1.0f)
        player?.setPlaybackParameters(playbackParameters)
    }

    /**
     * Reports the duration and a paused state; the player is not started here.
     */
    private fun OnInitialized() {
        if (!sliceMode) {
            mediaMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            mediaSessionCompat.setMetadata(mediaMetadataBuilder.build())
        }
        listener?.invoke(AudioPlayerMessageType.ON_INITIALIZED,duration)
        SetMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED)
        ELog.Log("player OnInitialized")
    }

    private fun OnPlay() {
        if (sliceMode) {
            sliceEndChecker?.cancel()
            sliceEndChecker = Timer("slice end checker")
            // The check runs 50 times over the range: for 2000 to 7000 the period is 100 ms. The
            // range must be at least 50 ms, since Timer rejects a period of 0 or less.
            sliceEndChecker?.scheduleAtFixedRate(SliceEndCheckTask(this), 0,
                ((endPos - startPos) / 50).toLong()
            )
        }
        else {
            // Starts the measured span, listens for noisy audio, starts the 200 ms refresher and
            // puts the service in the foreground through the notification.
            startTime = SystemClock.elapsedRealtime()
            startRecording=true
            val filter= IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            try
            {
                registerReceiver(noisyReceiver,filter)
            }
            catch (e:Exception)
            {
                // this prevents crash after the activity quit due to application got out of sync
            }
            refresher?.cancel()
            refresher = Timer("periodic position message and saving")
            refresher?.scheduleAtFixedRate(RefreshTask(this), 0, 200)
            ShowNotification(true)
        }
        listener?.invoke(AudioPlayerMessageType.ON_PLAY_PAUSE,true)
        SetMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING)
        ELog.Log("player onPlay")
    }

    private fun OnPause() {
        if (!sliceMode)
        {
            // a better place would be when the activity gets away but can loose data when the service gets cut for whatever reason
            refresher?.cancel()
            // Must run before startRecording is cleared, because HandleTimeElaped does nothing
            // once it is false.
            HandleTimeElaped(true)
            startRecording=false
            // this is a try/catch block because application out of sync might have happened resulting in
            // missing the registerReceiver code in on play
            try
            {
                unregisterReceiver(noisyReceiver)
            }
            catch (e:Exception)
            {
            }
            // A visible notification is switched to its paused form and the service leaves the
            // foreground.
            if (notificationIsVisible) ShowNotification(false)
        }
        listener?.invoke(AudioPlayerMessageType.ON_PLAY_PAUSE,false)
        SetMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED)
        ELog.Log("player onPause")
    }

    /**
     * lastSentMilestone is updated every call, so a message goes out only when the index changes.
     */
    private fun OnMilestone(index:Int) {
        if (lastSentMilestone!=index) {
            listener?.invoke(AudioPlayerMessageType.ON_MILESTONE_CHANGE,index)
        }
        lastSentMilestone=index
    }

    private fun OnSeek() {
        // Reports the position in milliseconds, 0 with no player, then milestone changes in normal
        // mode.
        listener?.invoke(AudioPlayerMessageType.ON_SEEK,if (player!=null) player!!.currentPosition else 0L)
        SetMediaPlaybackState(if (player?.playWhenReady==true) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
        if (!sliceMode) {
            HandleMilestones()
        }
    }

    private fun OnRepeatModeChange() {
        listener?.invoke(AudioPlayerMessageType.ON_REPEAT_MODE_CHANGE,repeatMode.ordinal)
        ShowNotification(lastPlayingStatus)
    }

    /**
     * Final cleanup: messages, timers, focus, session, notification and receivers; Stop releases
     * the player after this runs.
     */
    private fun OnStop() {
        listener?.invoke(AudioPlayerMessageType.ON_STOP,null)
        SetMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED)
        sliceEndChecker?.cancel()
        refresher?.cancel()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        }
        else {
            audioManager.abandonAudioFocus(this)
        }
        mediaSessionCompat.setActive(false)
        // After a pause, stopForeground(false) has already detached the notification, so it is
        // cancelled by id as well.
        stopForeground(true)

        try
        {
            with(NotificationManagerCompat.from(this)) {
                cancel(ZApplication.NOTIFICATION_ID_MEDIA_PLAYER)
            }
        }
        catch (exc:Exception)
        {
            FirebaseCrashlytics.getInstance().recordException(Exception("problem in player notification cancelling",exc))
        }
        serviceIsForeground=false
        notificationIsVisible=false

        try
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(outOfSyncReceiver)
        }
        catch (e:Exception)
        {
        }
        ELog.Log("player onStop")

    }


    /**
     * All branches run under focusLock, shared with Play.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        synchronized(focusLock) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    ELog.Log("audio player service AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                    // Ducking halves the volume; AUDIOFOCUS_GAIN restores 1.0.
                    player?.volume=0.5f
                }
                // Permanent loss pauses, drops any pending resume and releases the player if focus
                // is not back within 30 seconds.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    ELog.Log("audio player service AUDIOFOCUS_LOSS")
                    resumeAfterGain=false
                    playbackDelayed=false
                    player?.playWhenReady=false
                    focusLossRelease?.cancel()
                    focusLossTimer?.cancel()
                    val timer = Timer("focus loss release")
                    focusLossTimer=timer
                    // release the player if the focus doesn't come back in time
                    val t = object : TimerTask() {
                        override fun run() {
                            handler.post(object:Runnable {
                                override fun run() {
                                    ELog.Log("releasing player due to focus loss")
                                    if (!sliceMode) {
                                        // Slice mode saves nothing, since StartPlayback seeks to
                                        // startPos anyway.
                                        beforReleasePosition=player?.currentPosition?:0
                                    }
                                    player?.release()
                                    player = null
                                    playerInitialized = false
                                    lastPlayingStatus = false
                                }
                            })
                        }
                    }
                    timer.schedule(t,30000)
                    focusLossRelease=t

                }
                // Transient loss remembers whether playback was running; the flag expires after 50
                // seconds and the player is kept.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    ELog.Log("audio player service AUDIOFOCUS_LOSS_TRANSIENT")
                    resumeAfterGain = player?.playWhenReady?:false
                    playbackDelayed = false
                    player?.playWhenReady = false
                    focusLossRelease?.cancel()
                    focusLossTimer?.cancel()
                    val timer = Timer("focus loss release")
                    focusLossTimer=timer
                    val t = object : TimerTask() {
                        override fun run() {
                            resumeAfterGain = false
                        }
                    }
                    timer.schedule(t,50000)
                    focusLossRelease=t
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    ELog.Log("audio player service AUDIOFOCUS_GAIN")
                    focusLossRelease?.cancel()
                    // Playback resumes only after a transient loss within the window or a delayed
                    // grant; a gain after permanent loss leaves it paused.
                    if (resumeAfterGain || playbackDelayed) StartPlayback()
                    player?.volume=1.0f
                    resumeAfterGain = false
                    playbackDelayed = false
                }
            }
        }
    }

    /**
     * Adds the time since startTime to elapsedTime on the handler, and once it exceeds 15 s, or on
     * a forced save, stores it. For 30000 ms elapsed, a 600000 ms file and speed 1.5, it saves 30
     * s and a fraction of 30000/600000*1.5 = 0.075.
     */
    fun HandleTimeElaped(forceSave: Boolean=false) {

        if (startRecording) {
            // The caller's stack is captured now so it can be logged if the duration check fails.
            val stack=Thread.currentThread().stackTrace.joinToString(separator = "\n")
            // The speed is captured before posting so a later SetSpeed does not change the credit.
            val spd=speedScale
            handler.post(object:Runnable {

                override fun run() {
                    elapsedTime += (SystemClock.elapsedRealtime() - startTime)
                    startTime = SystemClock.elapsedRealtime()

                    if ((elapsedTime.toFloat() > 15000 || forceSave) && !sliceMode && duration > 0 && (elapsedTime != 0L
                                || forceSave)) {
                        // Elapsed time of 1.1 times the duration or more is treated as a bad
                        // duration: with 60000, 70000 is over 66000, so the time is discarded and
                        // the duration reread.
                        if (elapsedTime.toFloat() < 1.1f*(duration)) {
                            val ef = elapsedTime.toFloat()
                            elapsedTime = 0
                            ELog.Log("elapse time rounded " + ef / 1000)

                            val currentPosition = player?.currentPosition ?: -1L
                            // The last 20 seconds or an ended file save position 0; otherwise the
                            // current position is saved.
                            val ct =
                                if (currentPosition < duration - 20000 && !playingHasEnded) currentPosition else 0L
                            DatabaseManager.UpdateStatistics(
                                appNum!!, idList!!, ef / 1000,
                                (ef / duration) * spd, ct, null
                            )
                        } else {
                            ELog.Log(stack)
                            FirebaseCrashlytics.getInstance()
                                .recordException(Exception("wrong duration for player  " + duration + " " + elapsedTime.toFloat() + " $  "))
                            this@AudioPlayerService.duration = player?.duration ?: this@AudioPlayerService.duration
                            elapsedTime = 0;
                        }

                    }
                }
            })
        }
    }

    // tracks the current milestone from the playback position and loops the sentence in sentence repeat mode

    internal fun HandleMilestones()
    {
        // ct is the position in seconds, 0 with no player.
        if (milestone?.isNotEmpty()==true) {
            val ct=(if (player!=null) player!!.currentPosition else
                0).toFloat()/1000

            // if the last sentence is about to end close to audio's duration then cap it at the actual end

            if (player!=null && player!!.duration > 0 && milestone!![milestone!!.size-1]+0.4f >= player!!.duration.toFloat()/1000) {
                milestone!![milestone!!.size-1]=player!!.duration.toFloat() / 1000-0.4f
            }

            if (repeatMode==RepeatMode.SENTENCE) {
                ELog.Log(" " + milestone!![lastMilestone] + "   " + milestone!![lastMilestone+1]+"  "+ct+"  "+
                        (if (player!=null) player!!.duration else 0) )
            }

            if (repeatMode==RepeatMode.SENTENCE && ct >= milestone!![lastMilestone+1]) {
                ELog.Log(" " + milestone!![lastMilestone] + "   " + milestone!![lastMilestone+1]+"  "+ct)
                // Seeks 1 ms past the sentence start and returns, so lastMilestone stays on the
                // repeated sentence.
                SeekTo((milestone!![lastMilestone]*1000+1).toLong())
                OnMilestone(lastMilestone/2)
                return
            }

            // Moves forward while the current end is behind ct, then back while the current start
            // is ahead; for [0,2.5,3,6] and ct 4 it stops at index 2.
            while (lastMilestone<milestone!!.size-2 && milestone!![lastMilestone+1] < ct) lastMilestone+=2
            while (lastMilestone>0 && milestone!![lastMilestone] > ct) lastMilestone-=2

            // Inside a pair sends sentence lastMilestone/2; a position between pairs sends -1.
            if (ct <= milestone!![lastMilestone+1] && ct >= milestone!![lastMilestone])
            {
                OnMilestone(lastMilestone/2)
            }
            else
            {
                OnMilestone(-1)
            }

        }
    }

    /**
     * The reported speed is 1.0 while playing and 0.0 otherwise, whatever speedScale is; the
     * position is unknown when no player exists.
     */
    internal fun SetMediaPlaybackState(state: Int) {
        when (state)
        {
            PlaybackStateCompat.STATE_PLAYING ->
                playbackstateBuilder.setActions(playbackstateDefaultActions or PlaybackStateCompat.ACTION_PAUSE)
            PlaybackStateCompat.STATE_PAUSED ->
                playbackstateBuilder.setActions(playbackstateDefaultActions or PlaybackStateCompat.ACTION_PLAY)
            else ->
                playbackstateBuilder.setActions(playbackstateDefaultActions)
        }
        playbackstateBuilder.setState(state,
            player?.contentPosition ?: PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,if (state==PlaybackStateCompat.STATE_PLAYING) 1.0f else 0.0f)
        mediaSessionCompat.setPlaybackState(playbackstateBuilder.build())
    }

    internal fun ShowNotification(playing:Boolean) {
        // A null builder skips the notification entirely, leaving the foreground state unchanged.
        val builder = MediaStyleHelper.from(this, mediaSessionCompat, ZApplication.NOTIFICATION_CHANNEL_MEDIA_PLAYER)
        // you have to check for null otherwise an exception gets fired at times
        if (builder!=null) {

            // repeat mode
            val intent=Intent(this,this.javaClass).apply {
                action = REPEAT_MODE_ACTION
            }

            // The repeat button sends REPEAT_MODE_ACTION back to this service's onStartCommand.
            val pendingIntent=PendingIntent.getService(this,0,intent,0)

            val id=when(repeatMode) {
                RepeatMode.OFF->R.drawable.ic_media_repeat_off
                RepeatMode.SENTENCE->R.drawable.ic_media_repeat_sentence
                RepeatMode.LESSON->R.drawable.ic_media_repeat_lesson
            }

            builder.addAction(NotificationCompat.Action(id, resources.getString(R.string.repeat), pendingIntent))

            builder.addAction(
                NotificationCompat.Action(
                    R.drawable.ic_media_previous,
                    resources.getString(R.string.previous),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(this,PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            )
            builder.addAction(NotificationCompat.Action(
                if (playing)R.drawable.ic_media_pause else R.drawable.ic_media_play,
                resources.getString(
                    if (playing)R.string.pause else R.string.play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this,PlaybackStateCompat.ACTION_PLAY_PAUSE))
            )
            builder.addAction(NotificationCompat.Action(
                R.drawable.ic_media_next,
                resources.getString(R.string.next_sentence),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this,PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            )

            // The compact view shows previous, play or pause and next, the actions at indices 1 to
            // 3.
            builder.setSmallActions(1,2,3)
            builder.setSmallIcon(R.drawable.icon_notify)

            val notificationIntent = Intent(this, PlayerActivity::class.java)

            // Brings an existing PlayerActivity to the top instead of stacking a new one.
            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            notificationBundle?.apply { notificationIntent.putExtras(this) }

            // FLAG_UPDATE_CURRENT puts the latest bundle's extras into the existing pending
            // intent.
            val pendingIntent2 = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(pendingIntent2)

            // The first playing call enters the foreground; later ones only update the
            // notification. Pausing leaves the foreground but keeps the notification shown.
            if (playing) {
                // playing methods
                if (!serviceIsForeground) {
                    serviceIsForeground=true
                    notificationIsVisible=true
                    startForeground(ZApplication.NOTIFICATION_ID_MEDIA_PLAYER, builder.build().notification)
                }
                else
                {
                    with (NotificationManagerCompat.from(this)) {
                        // notificationID allows you to update the notification later on.
                        notify(ZApplication.NOTIFICATION_ID_MEDIA_PLAYER, builder.build().notification)
                    }
                }
            }
            else
            {
                // pausing modes
                stopForeground(false)
                with (NotificationManagerCompat.from(this)) {
                    // notificationID allows you to update the notification later on.
                    notify(ZApplication.NOTIFICATION_ID_MEDIA_PLAYER, builder.build().notification)
                }
                serviceIsForeground=false
            }

        }
    }

    /**
     * The callbacks from here to the end have empty bodies; only state, position and error events
     * drive the service.
     */
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }


    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {

    }



    override fun onSeekProcessed() {

    }


}
