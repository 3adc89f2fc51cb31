/*
 * Runs lesson playback as a bound foreground media service: it drives a MediaPlayerHelper, keeps
 * the media notification and session in step, and records study and Mediacast progress. A screen
 * binds through LocalBinder and calls initialiseMediaPlayer; onLessonPlay then starts two polling
 * loops, one feeding PlayerStatusModel updates into playerForegroundEvent and one saving progress
 * each second, and onLessonPause stops them. When a Mediacast ends, advanceMediacast finds the
 * successor, may offer an eight-second preview through playerBackgroundEvent, opens its session,
 * reloads the player and publishes a MediacastAdvance. Notification buttons, broadcasts and start
 * intents all end in handlePlayerAction, play or pause. onStop clears the shared per-item state
 * (part, activeMediacast, mediacastTracker, completionJob, launch ids) before it releases the
 * player.
 */
package com.talvelio.service.lessonPlayer

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.session.MediaSession
import com.talvelio.R
import com.talvelio.data.enums.LessonNotificationCommandEnum
import com.talvelio.data.enums.NotificationTypesEnum
import com.talvelio.data.enums.PlayerActionsEnum
import com.talvelio.data.enums.PlayerFunctionEventEnum
import com.talvelio.data.enums.PlayerViewEventEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.models.ClosedEventModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.PlayerStatusModel
import com.talvelio.data.repository.AppRepository
import com.talvelio.data.repository.AuthenticationRepository
import com.talvelio.data.repository.EnergyDebitUnconfirmedException
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.repository.LessonSelection
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.data.repository.StatisticsStudyRepository
import com.talvelio.data.repository.StudySyncRepository
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.service.lessonPlayer.microManagers.IMileStoneManager
import com.talvelio.service.lessonPlayer.microManagers.LessonNotificationManager
import com.talvelio.service.lessonPlayer.microManagers.MediacastPlaybackTracker
import com.talvelio.service.lessonPlayer.microManagers.UserStudyManager
import com.talvelio.tools.extensionFunctions.emitInScope
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.player.MediaPlayerHelper
import com.talvelio.tools.utils.player.playbackSpeedOrDefault
import com.talvelio.usecase.MediaUrls
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.appSettingManager.PlayerPreferred
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Hilt-injected MediaSessionService that is also its own LifecycleOwner, so lifecycleScope exists
 * and its jobs end when the service is destroyed. The injected lateinit fields are filled during
 * super.onCreate in the generated Hilt base class, so they are read only after that call.
 */
@AndroidEntryPoint(androidx.media3.session.MediaSessionService::class)
class LessonService @Inject constructor() : Hilt_LessonService(), LifecycleOwner {

    /**
     * Outcome of trying to open the next Mediacast. content is set only when the session opened
     * and the player was already reloaded with it. debitUnconfirmed is true only when opening
     * failed with EnergyDebitUnconfirmedException. consumeMediacastAdvance compares by data-class
     * equality, so each published value is taken once.
     */
    data class MediacastAdvance(
        val partId: Long,
        val launchId: String,
        val accountUid: String,
        val access: SessionOpenResult,
        val content: LessonContentModel? = null,
        val debitUnconfirmed: Boolean = false,
    )

    /**
     * Must be told about create, bind and destroy before the matching super call; it drives the
     * lifecycle that lifecycleScope and every job launched here depend on.
     */
    private val dispatcher = ServiceLifecycleDispatcher(this)
    override val lifecycle: Lifecycle get() = dispatcher.lifecycle

    /**
     * Built in onCreate, so any call that reaches it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var userStudyManager: UserStudyManager

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var appSettingManager: AppSettingManager

    @Inject
    lateinit var appAnalyticsManager: AppAnalyticsManager

    @Inject
    lateinit var appCrashlyticsManager: AppCrashlyticsManager

    @Inject
    lateinit var lessonRepository: LessonRepository

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var authenticationRepository: AuthenticationRepository

    @Inject
    lateinit var statisticsRepository: StatisticsStudyRepository

    @Inject
    lateinit var studySyncRepository: StudySyncRepository

    @Inject
    lateinit var partRepository: PartRepository

    @Inject
    lateinit var mediaUrls: MediaUrls

    @Inject
    lateinit var fileUtil: FileUtil

    @Inject
    lateinit var mileStoneManager: IMileStoneManager

    companion object {
        const val LESSON_SUBSCRIBER = "LESSON_SUBSCRIBER"
        /**
         * Preview window for the next Mediacast; awaitNextMediacastPreview turns it into 8 * 1000
         * = 8000 ms.
         */
        const val NEXT_MEDIACAST_PREVIEW_SECONDS = 8
    }

    private lateinit var powerManager: PowerManager
    private lateinit var wifiManager: WifiManager
    /**
     * Both locks are created on demand in acquireWakeLockAndWifiLock and set back to null on
     * release, so each play after a pause builds new lock objects.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null
    /**
     * Null until the first initialiseMediaPlayer and again after onStop; while it is null
     * isPlaying is false and most controls do nothing.
     */
    var lessonMediaPlayer: MediaPlayerHelper? = null
    private var onPlayerUpdateIntervalJob: Job? = null
    private var onSaveUserActivityIntervalJob: Job? = null
    /**
     * Lazy, so it is first built on first use. The lambdas read repeatMode and the player state at
     * call time, and notification actions are routed back into handlePlayerAction.
     */
    private val lessonNotificationManager: LessonNotificationManager by lazy {
        LessonNotificationManager(
            lifecycleScope, applicationContext, mediaUrls,
            { repeatMode },
            { isPlaying() },
            { action -> handlePlayerAction(action) }
        )
    }
    private val binder = LocalBinder()
    /**
     * toggleRepeatMode moves this to the next enum constant by ordinal, wrapping after the last.
     */
    internal var repeatMode: RepeatModeEnum = RepeatModeEnum.OFF
    var part: PartEntity? = null
    /**
     * One-shot step that onLessonPause runs and then clears; stop sets it to onStop so teardown
     * waits until the pause has been reported.
     */
    private var actionAfterPause: (() -> Unit)? = null
    private var rtlMode = true
    /**
     * Nothing in this class assigns it. seekTo clamps to it and the polling loop reports it, so
     * while it is 0 every seekTo lands at 0.
     */
    internal var durationMillis = 0L
    var lessonFragmentLifecycle: Lifecycle? = null
    /**
     * No replay and no buffer: emit waits for every active subscriber, and with no subscriber the
     * value is dropped, so the screen sees only events sent while it collects.
     */
    internal val _playerForegroundEvent =
        MutableSharedFlow<Pair<PlayerViewEventEnum, Any>>(0, 0, BufferOverflow.SUSPEND)
    val playerForegroundEvent: SharedFlow<Pair<PlayerViewEventEnum, Any>>
        get() = _playerForegroundEvent


    /**
     * Holds only the latest background event: ON_NONE at rest, ON_NEXT with the next part during a
     * preview, and ON_FINISH after onStop.
     */
    private val _playerBackgroundEvent =
        MutableStateFlow<Pair<PlayerFunctionEventEnum, Any>>(
            Pair(
                PlayerFunctionEventEnum.ON_NONE, Unit
            )
        )
    val playerBackgroundEvent: StateFlow<Pair<PlayerFunctionEventEnum, Any>>
        get() = _playerBackgroundEvent

    /**
     * Launch id of the session being played. It keys playback XP and media-control analytics, and
     * its session analytics are closed in onStop or when a successor is prepared.
     */
    private var activeSessionLaunchId: String? = null
    // The Mediacast being listened to; onStop clears it.
    internal var activeMediacast: LessonSelection? = null
    /**
     * Created by restoreMediacastProgress only when a saved resume exists; while null,
     * observeMediacast and saveMediacastProgress record nothing.
     */
    internal var mediacastTracker: MediacastPlaybackTracker? = null
    /**
     * Loads the saved position for the current item. Cancelled when a new item is set or on stop
     * so a late result cannot seek the wrong item.
     */
    private var mediacastResumeJob: Job? = null
    /**
     * Runs advanceMediacast. Play from the end, onLessonPlay, a newer advance, onStop and
     * cancelNextMediacastPreview cancel it; prepareNextMediacast detaches it by setting null.
     */
    internal var completionJob: Job? = null
    /**
     * Part id and launch id of the successor being opened, so a second open of the same part
     * reuses the id; cleared for each new item and on stop.
     */
    private var nextMediacastLaunch: Pair<Long, String>? = null
    /**
     * Set only while awaitNextMediacastPreview waits; completing it ends the countdown early.
     */
    private var nextMediacastPreview: CompletableDeferred<Unit>? = null
    /**
     * True from the start of advanceMediacast until playback resumes, onStop, or
     * releaseAutoplayForeground; while true, ON_STOP_FOREGROUND keeps the service in the
     * foreground.
     */
    private var isAdvancingMediacast = false
    /**
     * Cleared for every new item and on play. initialiseMediaPlayer reads it together with
     * STATE_ENDED to tell whether the outgoing item finished.
     */
    internal var playbackCompleted = false
    /**
     * Latest MediacastAdvance, or null; consumers clear it with consumeMediacastAdvance.
     */
    private val _mediacastAdvance = MutableStateFlow<MediacastAdvance?>(null)
    internal val mediacastAdvance = _mediacastAdvance.asStateFlow()
    /**
     * Carries each clamped seekTo position to the screen; like the foreground flow it drops values
     * when nobody collects.
     */
    private val _seekToPositionUiEvent = MutableSharedFlow<Long>(0, 0, BufferOverflow.SUSPEND)
    val seekToPositionUiEvent: SharedFlow<Long>
        get() = _seekToPositionUiEvent

    var lastClosedEvent: ClosedEventModel? = null

    fun setLessonLifecycle(lifecycle: Lifecycle) {
        lessonFragmentLifecycle = lifecycle
    }

    fun triggerStudyRecorder() {
        userStudyManager.triggerXpRecorder()
    }

    /**
     * Reads position, duration and completion percent on Main, as the polling loop does, then
     * saves the close event on IO. With no player the values are 0, 0 and -1; with no part nothing
     * is saved. The work is launched, so this returns before anything is stored.
     */
    fun prepareCloseEvent(sendAfter: Boolean, scope: CoroutineScope = lifecycleScope) {
        scope.launch(Dispatchers.Main) {
            val localPart = part ?: return@launch
            val currentPlaybackPosition = lessonMediaPlayer?.currentPosition ?: 0L
            val totalPlaybackDuration = lessonMediaPlayer?.durationMillis ?: 0L
            val completionPct = lessonMediaPlayer?.completionPercent ?: -1
            withContext(Dispatchers.IO) {
                saveCloseEvent(
                    currentPlaybackPosition,
                    totalPlaybackDuration,
                    localPart,
                    completionPct,
                    sendAfter,
                )
            }
        }
    }

    /**
     * Order matters: the lifecycle dispatcher goes before super, injection happens in super, and
     * the locks and the action receiver are set up before the study manager and the notification.
     */
    override fun onCreate() {
        dispatcher.onServicePreSuperOnCreate()
        super.onCreate()

        powerManager =
            applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        wifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        acquireWakeLockAndWifiLock()
        createActionReceiver()

        // With no account the study manager gets -1 and uid is null, so the exit flush queues no
        // sync.
        val account = accountManager.getAccount()
        val uid = account?.uid
        // onPlaybackXp reads activeSessionLaunchId when it fires, so playback XP goes to whichever
        // session is current then, and none is sent when no session is active.
        userStudyManager = UserStudyManager(
            lifecycleScope = lifecycleScope,
            appSettingManager = appSettingManager,
            appDatabase = appDatabase,
            did = account?.did ?: -1L,
            statisticsRepository = statisticsRepository,
            appRepository = appRepository,
            lessonRepository = lessonRepository,
            authenticationRepository = authenticationRepository,
            onXpFlushedOnExit = { uid?.let(studySyncRepository::enqueuePendingSync) },
            onPlaybackXp = { minutes ->
                activeSessionLaunchId?.let { launchId ->
                    studySyncRepository.trackPlaybackXp(launchId, minutes)
                }
            }
        )

        // Milestone seek requests go through seekTo and so get its clamping. Because catch sits
        // below onEach, an exception thrown by seekTo is logged and collection then stops.
        mileStoneManager.seekToPlayerPositionEvent
            .onEach {
                seekTo(it)
            }
            .catch {
                it.printStackTrace()
            }
            .launchIn(lifecycleScope)

        // At creation the player is still null, so the notification manager starts with no player
        // but can already build the notification used next.
        lessonNotificationManager.initialise(repeatMode, isPlaying(), lessonMediaPlayer?.exoPLayer)
        // The service enters the foreground as soon as it is created, before any media is set.
        startForeground(
            NotificationTypesEnum.MEDIA_PLAYER.id,
            lessonNotificationManager.buildNotification()
        )
        // Commands from the notification manager; they reuse the same play, pause and milestone
        // paths as the other controls.
        lessonNotificationManager.notificationCommandEvent.onEach { lnce ->
            when (lnce) {
                LessonNotificationCommandEnum.ON_START_FOREGROUND -> {
                    Log.i("LessonPlayerService", "onCreate: startForeground")
                    lessonNotificationManager.serviceIsForeground = true
                    startForeground(
                        NotificationTypesEnum.MEDIA_PLAYER.id,
                        lessonNotificationManager.buildNotification()
                    )
                }

                LessonNotificationCommandEnum.ON_STOP_FOREGROUND -> {
                    // Leaves the foreground only when nothing is playing and no advance is
                    // running; stopForeground(false) keeps the notification shown.
                    if (!isAdvancingMediacast && !isPlaying()) {
                        Log.i("LessonPlayerService", "onCreate: ON_STOP_FOREGROUND")
                        stopForeground(false)
                        lessonNotificationManager.serviceIsForeground = false
                    }
                }

                LessonNotificationCommandEnum.ON_SKIP_NEXT -> skipToNextMileStone()

                LessonNotificationCommandEnum.ON_SKIP_PREVIOUS -> skipToPreviousMileStone()

                LessonNotificationCommandEnum.ON_PLAY_PAUSE -> {
                    if (isPlaying()) pause() else play()
                }
            }
        }.catch {
            it.printStackTrace()
        }.launchIn(lifecycleScope)
    }

    /**
     * Sets a new item, or with isMediaTypeChanged true swaps the media of the current one. When
     * the type changes, the selection, tracker, launch id, part and study state are kept and play
     * is not called. Example: a fresh lesson with no selection resets per-item state, loads the
     * media and plays at once, while a Mediacast selection waits for restoreMediacastProgress.
     */
    fun initialiseMediaPlayer(
        uri: Uri,
        part: PartEntity,
        rtlMode: Boolean,
        isMediaTypeChanged: Boolean,
        isStream: Boolean,
        sessionLaunchId: String? = null,
        selection: LessonSelection? = null,
    ) {
        // Save the outgoing Mediacast's progress before the transition resets the tracker.
        val endedBeforeTransition = playbackCompleted && hasPlaybackEnded()
        // Saves with the old activeMediacast and tracker, which are replaced just below.
        saveMediacastProgress(endedBeforeTransition)
        this.rtlMode = rtlMode
        if (!isMediaTypeChanged) {
            // The outgoing item is paused only when a Mediacast selection is given.
            if (selection != null) lessonMediaPlayer?.pause()
            // Pending advance and resume work belongs to the previous item.
            completionJob?.cancel()
            mediacastResumeJob?.cancel()
            activeMediacast = selection
            mediacastTracker = null
            playbackCompleted = false
            activeSessionLaunchId = sessionLaunchId
        }
        // The channel description follows the part's text for the chosen direction; creating an
        // existing channel again updates its name and description.
        createNotificationChannel(part.descEntity.get(rtlMode))
        // One player is built and reused across items, and its callback is registered once.
        if (lessonMediaPlayer == null) {
            lessonMediaPlayer = MediaPlayerHelper(applicationContext, true)
            lessonMediaPlayer?.setCallback(mediaPlayerListener)
        }
        lessonNotificationManager.initialise(repeatMode, isPlaying(), lessonMediaPlayer!!.exoPLayer)

        lessonNotificationManager.setLessonContentToNotification(part, rtlMode, repeatMode)
        // Metadata comes from the notification manager, which was just filled from the part, so
        // the media session shows the lesson's details.
        val mediaItem = MediaItem.Builder()
            .setMediaMetadata(lessonNotificationManager.mediaMetadataBuilder.build())
            .setUri(uri)
            .build()
        // Streams are read through the cache data source as a progressive source; local files are
        // set as a plain media item.
        if (isStream) {
            val dataSourceFactory: DataSource.Factory = fileUtil.getExoCacheDataSourceFactory()
            val progressiveMediaSource =
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            lessonMediaPlayer?.setMediaSource(progressiveMediaSource)
        } else {
            lessonMediaPlayer?.setMediaItem(mediaItem, !isMediaTypeChanged)
        }
        lessonMediaPlayer?.prepare()
        // The milestone manager takes the duration reported right after prepare.
        mileStoneManager.initializeDuration(lessonMediaPlayer!!.durationMillis)
        // Re-initialised now that the player has its media.
        lessonNotificationManager.initialise(repeatMode, isPlaying(), lessonMediaPlayer!!.exoPLayer)
        // Only a new item resets the player state, the part, the stored successor launch and the
        // study manager.
        if (!isMediaTypeChanged) {
            lessonMediaPlayer?.initialise()
            this.part = part
            // The next advance must create its own launch id, not reuse one from an earlier item.
            nextMediacastLaunch = null
            userStudyManager.initialise(part.pid)
            // A selected Mediacast starts once its saved position has been restored.
            if (selection == null) play()
        }
    }

    fun enableClickOnNotification(enable: Boolean) {
        lessonNotificationManager.enableClickOnNotification(enable, repeatMode, isPlaying())
    }

    /**
     * Replaces the sentence boundaries used for highlighting and milestone skips.
     */
    fun initializeMileStones(mileStones: List<Float>) = mileStoneManager.initializeMileStones(mileStones)

    /**
     * While playing, teardown waits for the pause callback: onLessonPause runs onStop after its
     * final save, and forceSaveXp makes that save go through. When paused, teardown runs at once.
     */
    fun stop() {
        if (isPlaying()) {
            actionAfterPause = ::onStop
            userStudyManager.forceSaveXp = true
            pause()
        } else {
            onStop()
        }
    }

    fun pause() {
        lessonMediaPlayer?.pause()
    }

    fun play() {
        // Restarting from completion drops the pending advance.
        if (isAdvancingMediacast && hasPlaybackEnded()) completionJob?.cancel()
        lessonMediaPlayer?.play()
    }

    /**
     * Launched so the caller does not wait for subscribers; with no collector the event is lost.
     */
    internal fun onLessonBuffering(isComplete: Boolean) {
        lifecycleScope.launch {
            _playerForegroundEvent.emit(Pair(PlayerViewEventEnum.ON_BUFFERING, isComplete))
        }
    }

    /**
     * Shares the service monitor with onLessonPlay and onLessonPause so teardown does not
     * interleave with them. An exception stops the remaining steps and is logged and sent to
     * Sentry.
     */
    @Synchronized
    private fun onStop() {
        try {
            // Clear session-scoped state before the player is released.
            completionJob?.cancel()
            isAdvancingMediacast = false
            nextMediacastLaunch = null
            _mediacastAdvance.value = null
            mediacastResumeJob?.cancel()
            // Must run before release, since the ended check and the tracker read the player.
            saveMediacastProgress(hasPlaybackEnded())
            mediacastTracker = null
            activeMediacast = null
            userStudyManager.finishPlaybackXpOnStop()
            activeSessionLaunchId?.let { launchId ->
                lessonRepository.closeSessionAnalytics(launchId)
            }
            activeSessionLaunchId = null
            lessonNotificationManager.stopMediaSession()
            // The media session is stopped first; then the player is stopped, released and
            // detached, and the field is nulled so isPlaying turns false.
            lessonMediaPlayer?.stopMediaPlayer()
            lessonMediaPlayer?.release()
            lessonMediaPlayer?.removePlayerListener()
            lessonMediaPlayer = null
            releaseWakeLockAndWifiLock()
            mileStoneManager.resetIndex()
            // Both flows announce the end before the notification is removed and the service stops
            // itself.
            _playerForegroundEvent.emitInScope(Pair(PlayerViewEventEnum.ON_FINISH, true), lifecycleScope)
            _playerBackgroundEvent.emitInScope(Pair(PlayerFunctionEventEnum.ON_FINISH, Unit), lifecycleScope)
            cancelNotification()
            stopForeground(true)
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.captureException(e)
        }
    }

    /**
     * A PLAY intent also brings the service back into the foreground before it is handled.
     * START_STICKY asks the system to restart the service after it is killed; the restart intent
     * may be null, which handleIntent ignores.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        if (intent?.action == PlayerActionsEnum.PLAY.title) {
            lessonNotificationManager.serviceIsForeground = true
            startForeground(
                NotificationTypesEnum.MEDIA_PLAYER.id,
                lessonNotificationManager.buildNotification()
            )
        }
        handleIntent(intent)
        return START_STICKY
    }

    private fun handleIntent(intent: Intent?) {
        val action = intent?.action ?: return
        handlePlayerAction(action)
    }

    /**
     * Turns action strings into controls. Play, pause and the skips are tracked with trigger
     * "notification"; repeat tracks itself through toggleRepeatMode; STOP is not tracked; the
     * media button is only logged; unknown actions are ignored.
     */
    fun handlePlayerAction(action: String) {
        when (action) {
            PlayerActionsEnum.REPEAT_MODE.title -> toggleRepeatMode(
                triggerLocation = "notification"
            )

            PlayerActionsEnum.PLAY.title -> {
                trackMediaControl("play", "notification")
                play()
            }

            PlayerActionsEnum.PAUSE.title -> {
                trackMediaControl("pause", "notification")
                pause()
            }

            PlayerActionsEnum.STOP.title -> stop()
            PlayerActionsEnum.FORWARD.title -> {
                trackMediaControl("next_sentence", "notification")
                skipToNextMileStone()
            }

            PlayerActionsEnum.BACKWARD.title -> {
                trackMediaControl("prev_sentence", "notification")
                skipToPreviousMileStone()
            }

            Intent.ACTION_MEDIA_BUTTON -> Log.i("TAG", "handlePlayerAction: $action")
        }
    }

    fun cancelNotification() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NotificationTypesEnum.MEDIA_PLAYER.id)
    }

    /**
     * Unlike handlePlayerAction, this records no media-control analytics.
     */
    fun togglePlay() {
        if (isPlaying()) {
            pause()
        } else {
            play()
        }
    }

    /**
     * The speed is normalised by playbackSpeedOrDefault. The study manager gets the new scale and
     * saves activity before the player changes speed; the pitch stays at 1.
     */
    fun setSpeed(speed: Float) {
        lessonMediaPlayer?.let {
            val normalizedSpeed = speed.playbackSpeedOrDefault()
            userStudyManager.setSpeedScale(normalizedSpeed)
            userStudyManager.saveUserActivity(it.currentPosition, it.durationMillis)
            it.setSpeed(PlaybackParameters(normalizedSpeed, 1f))
        }
    }

    /**
     * super.onBind answers media-session controller binds; any other bind gets the local binder.
     */
    override fun onBind(intent: Intent?): IBinder {
        dispatcher.onServicePreSuperOnBind()
        return super.onBind(intent) ?: binder
    }

    /**
     * Every controller gets the same session, which may be null if none exists yet.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return lessonNotificationManager.mediaSession
    }

    inner class LocalBinder : Binder() {
        fun getService(): LessonService = this@LessonService
    }

    /**
     * Unregistering throws IllegalArgumentException if the receiver is not registered, which is
     * only logged. The close event is sent on GlobalScope because lifecycleScope is being
     * cancelled here; it is skipped if onStop already cleared nothing but part is null.
     */
    override fun onDestroy() {
        dispatcher.onServicePreSuperOnDestroy()
        try {
            unregisterReceiver(notificationActionReceiver)
        } catch (ie: IllegalArgumentException) {
            ZLog.i("LessonPlayerService, action receiver was already unregistered")
        }
        stop()
        cancelNotification()
        prepareCloseEvent(true, scope = GlobalScope)
        releaseWakeLockAndWifiLock()
        super.onDestroy()
    }

    /**
     * Notification channels exist only from Android O, so earlier versions skip this.
     */
    private fun createNotificationChannel(desc: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.media_player_channel)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                NotificationTypesEnum.MEDIA_PLAYER.channelId, name, importance
            )
            channel.description = desc
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }


    /**
     * While playing, starts two loops and cancels any earlier copies first, so at most one of each
     * runs. The first polls about ten times a second; the second saves progress once a second.
     * Both end when playback stops or onLessonPause cancels them. When not playing, one milestone
     * update and one stopped status are sent.
     */
    private fun startOnPlayerUpdate() {
        if (isPlaying()) {
            onPlayerUpdateIntervalJob?.cancel()
            onPlayerUpdateIntervalJob = lifecycleScope.launch(Dispatchers.IO) {
                while (isPlaying()) {
                    var durationSeconds = 0
                    var mCurrentPosition: Long = 0
                    withContext(Dispatchers.Main) {
                        // The player is read on Main; milestone work and emitting continue on IO.
                        lessonMediaPlayer?.let { player ->
                            mCurrentPosition = player.currentPosition
                            // The seek bar counts seconds, its max whole ones (as ON_START_PLAYING
                            // gives it): 95,500 ms gives 95.
                            durationSeconds = (durationMillis / 1000).toInt()
                        }
                    }
                    // Each tick lets the milestone manager react to the position under the current
                    // repeat mode.
                    mileStoneManager.onChangeMilestone(mCurrentPosition, repeatMode, true)
                    // Updates are sent only while the lesson screen is resumed. Example: a
                    // position of 12,345 ms is sent as 12.345f seconds.
                    if (lessonFragmentLifecycle?.currentState == Lifecycle.State.RESUMED)
                        _playerForegroundEvent.emit(
                            Pair(
                                PlayerViewEventEnum.ON_PLAYING_UPDATE,
                                PlayerStatusModel(
                                    true, durationSeconds, mCurrentPosition / 1000f, repeatMode
                                ),
                            )
                        )

                    delay(100)
                }
            }
            onSaveUserActivityIntervalJob?.cancel()
            onSaveUserActivityIntervalJob = lifecycleScope.launch(Dispatchers.Main) {
                while (isPlaying()) {
                    // Mediacast progress and study activity are saved together on every pass.
                    saveMediacastProgress()
                    userStudyManager.saveUserActivity(
                        lessonMediaPlayer!!.currentPosition, lessonMediaPlayer!!.durationMillis
                    )
                    withContext(Dispatchers.IO) {
                        delay(1000)
                    }
                }
            }
        } else {
            // Paused: the milestone manager sees the position with playing set to false, and the
            // screen gets a zeroed, stopped status.
            mileStoneManager.onChangeMilestone(
                lessonMediaPlayer!!.currentPosition, repeatMode, false
            )
            _playerForegroundEvent.emitInScope(Pair(
                PlayerViewEventEnum.ON_PLAYING_UPDATE,
                PlayerStatusModel(
                    false, 0, 0f
                ),
            ), lifecycleScope,)
        }
    }

    /**
     * Clamps into [0, durationMillis]: -500 gives 0, and 120,000 with a 95,500 ms duration gives
     * 95,500. The screen receives the clamped value.
     */
    fun seekTo(position: Long) {
        var realPosition = max(position, 0L)
        realPosition = min(realPosition, durationMillis)
        lessonMediaPlayer?.seekTo(realPosition)
        _seekToPositionUiEvent.emitInScope(realPosition, lifecycleScope)
    }

    /**
     * Records the jump in the tracker first, then updates the milestone for the new position,
     * passing whether play-when-ready is set.
     */
    internal fun onSeek(currentPositionMillis: Long) {
        observeMediacast()
        mileStoneManager.onChangeMilestone(
            currentPositionMillis, repeatMode, lessonMediaPlayer?.isPlayWhenReady() == true
        )
    }

    /**
     * The durationMillis parameter hides the field of the same name. Does nothing without a part,
     * once a tracker exists, or while a load is running. A saved Mediacast resume comes first; the
     * older per-part position is read only when there is none. A position outside [0, duration)
     * restarts at 0: a saved 95,500 with duration 95,500 gives 0.
     */
    internal fun restoreMediacastProgress(durationMillis: Long) {
        val currentPart = part ?: return
        val selection = activeMediacast
        if (mediacastTracker != null) return
        if (mediacastResumeJob?.isActive == true) return
        mediacastResumeJob = lifecycleScope.launch {
            val resume = withContext(Dispatchers.IO) {
                selection?.let { resumeMediacast(it) }
            }
            val legacyPosition = if (resume != null) 0L else withContext(Dispatchers.IO) {
                legacyPosition(currentPart)
            }
            // Another item may have become current while the position was loading.
            if (part !== currentPart || activeMediacast !== selection) return@launch
            val position = (resume?.positionMillis ?: legacyPosition)
                .takeIf { it in 0L until durationMillis } ?: 0L
            // Only a saved resume creates a tracker, seeded with its listened time, pass count and
            // accuracy.
            if (resume != null) {
                mediacastTracker = MediacastPlaybackTracker(
                    position, resume.listenMillis, resume.passedTimes, resume.accuracy
                )
            }
            seekTo(position)
            // A Mediacast starts here after the seek; a plain lesson was already started by
            // initialiseMediaPlayer.
            if (selection != null) play()
            observeMediacast()
        }
    }

    /**
     * Feeds the tracker the position, duration, monotonic clock time, playing flag and ended
     * state. It does nothing without a tracker or a player.
     */
    internal fun observeMediacast(ended: Boolean = false) {
        val tracker = mediacastTracker ?: return
        val player = lessonMediaPlayer?.exoPLayer ?: return
        tracker.observe(
            player.currentPosition,
            player.duration,
            SystemClock.elapsedRealtime(),
            player.isPlaying,
            ended || player.playbackState == Player.STATE_ENDED,
        )
    }

    /**
     * Observes first so the snapshot includes the latest position, then hands it with the optional
     * XP save job to the sync repository. Without an active Mediacast nothing is saved.
     */
    internal fun saveMediacastProgress(ended: Boolean = false, xpSave: Job? = null) {
        val selection = activeMediacast ?: return
        observeMediacast(ended)
        mediacastTracker?.snapshot()?.let { snapshot ->
            studySyncRepository.recordMediacastPlayback(selection, snapshot, xpSave)
        }
    }

    /**
     * Recorded only while a session launch id is set.
     */
    internal fun trackMediaControl(action: String, triggerLocation: String = "player_screen") {
        activeSessionLaunchId?.let { launchId ->
            studySyncRepository.trackMediaControl(launchId, action, triggerLocation)
        }
    }

    /**
     * Lazy so the callback is built with this service on first use, in initialiseMediaPlayer.
     */
    private val mediaPlayerListener by lazy {
        MediaPlayerCallback(this)
    }

    /**
     * Locks the service monitor like onStop. Ends any pending advance, takes the wake and Wi-Fi
     * locks, restarts the XP interval from now and starts the polling loops.
     */
    internal fun onLessonPlay() {
        synchronized(this@LessonService) {
            // A pending advance belongs to the item that ended.
            completionJob?.cancel()
            isAdvancingMediacast = false
            playbackCompleted = false
            acquireWakeLockAndWifiLock()
            observeMediacast()
            _playerForegroundEvent.emitInScope(Pair(PlayerViewEventEnum.ON_PLAY_PAUSE, true), lifecycleScope)
            userStudyManager.setLastRecordTimeToNow()
            lessonNotificationManager.updateNotification(repeatMode, isPlaying())
            startOnPlayerUpdate()
        }
    }

    /**
     * Stops both loops, saves the final Mediacast and study state, then releases the locks.
     * actionAfterPause runs last so a pending onStop sees everything saved.
     */
    internal fun onLessonPause() {
        synchronized(this@LessonService) {
            _playerForegroundEvent.emitInScope(Pair(PlayerViewEventEnum.ON_PLAY_PAUSE, false), lifecycleScope)
            onSaveUserActivityIntervalJob?.cancel()
            onPlayerUpdateIntervalJob?.cancel()
            saveMediacastProgress(hasPlaybackEnded())
            userStudyManager.saveUserActivity(
                lessonMediaPlayer!!.currentPosition,
                lessonMediaPlayer!!.durationMillis
            )
            lessonNotificationManager.updateNotification(repeatMode, isPlaying())
            releaseWakeLockAndWifiLock()
            actionAfterPause?.invoke()
            actionAfterPause = null
        }
    }

    /**
     * Uses the given mode, or the next one by ordinal, wrapping. Analytics are sent only on a real
     * change. LESSON makes the player repeat the item; the other modes leave player repeat off and
     * reach the milestone manager through repeatMode. Nothing happens without a player.
     */
    fun toggleRepeatMode(
        repeatModeEnum: RepeatModeEnum? = null,
        triggerLocation: String = "player_screen",
    ) {
        lessonMediaPlayer?.let {
            val oldMode = repeatMode
            repeatMode = repeatModeEnum ?: RepeatModeEnum.values()
                .let { enumValues -> enumValues[(repeatMode.ordinal + 1) % enumValues.size] }
            if (oldMode != repeatMode) {
                trackMediaControl(
                    when (repeatMode) {
                        RepeatModeEnum.OFF -> "repeat_non"
                        RepeatModeEnum.LESSON -> "repeat_file"
                        RepeatModeEnum.SENTENCE -> "repeat_sentence"
                    },
                    triggerLocation,
                )
            }
            if (repeatMode == RepeatModeEnum.LESSON) {
                lessonMediaPlayer?.setRepeatMode(Player.REPEAT_MODE_ONE)
            } else {
                lessonMediaPlayer?.setRepeatMode(Player.REPEAT_MODE_OFF)
            }
            // From Android 13 the media session is created again when the mode changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                lessonNotificationManager.createMediaSession()
            }

            lessonNotificationManager.updateNotification(repeatMode, isPlaying())
            _playerForegroundEvent.emitInScope(Pair(
                PlayerViewEventEnum.ON_REPEAT_MODE_CHANGE,
                repeatMode,
            ), lifecycleScope,)
        }
    }

    fun setNoneState() {
        _playerForegroundEvent.emitInScope(Pair(PlayerViewEventEnum.ON_NONE, Any()), lifecycleScope)
    }

    /**
     * Broadcasts are handled like notification commands, by action string.
     */
    private val notificationActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ZLog.i("LessonPlayerService,notificationActionReceiver: ${intent.action}")
            intent.action?.let { action ->
                handlePlayerAction(action)
            }
        }
    }

    /**
     * Registers one non-exported filter for each player action except PLAY, PAUSE and STOP, and an
     * exported one for media buttons. All share one receiver object, which onDestroy unregisters
     * once.
     */
    private fun createActionReceiver() {
        PlayerActionsEnum.values().toMutableList().let {
            it.remove(
                PlayerActionsEnum.PLAY
            )
            it.remove(
                PlayerActionsEnum.PAUSE
            )
            it.remove(
                PlayerActionsEnum.STOP
            )
            it
        }.forEach {
            ContextCompat.registerReceiver(
                this,
                notificationActionReceiver,
                IntentFilter(it.title),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }

        ContextCompat.registerReceiver(
            this,
            notificationActionReceiver,
            IntentFilter(Intent.ACTION_MEDIA_BUTTON),
            ContextCompat.RECEIVER_EXPORTED,
        )


    }

    fun isPlaying(): Boolean = lessonMediaPlayer?.isPlayingStatus() ?: false

    /**
     * The service runs in the locale from Utils.changeContextLocale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.changeContextLocale(newBase))
    }

    fun mileStoneHighlight(): StateFlow<Int> = mileStoneManager.mileStoneHighlight

    fun skipToNextMileStone() {
        lessonMediaPlayer?.let {
            mileStoneManager.skipToNextMileStone(it.currentPosition)
        }
    }

    fun skipToPreviousMileStone() {
        lessonMediaPlayer?.let {
            mileStoneManager.skipToPreviousMileStone(it.currentPosition)
        }
    }

    /**
     * Each lock is acquired only if it is not held, so the reference count stays at one. The wake
     * lock times out after 3600 * 1000 = 3,600,000 ms; the high-performance Wi-Fi lock has no
     * timeout.
     */
    @SuppressLint("WakelockTimeout")
    private fun acquireWakeLockAndWifiLock() {
        ZLog.i("acquiring wake lock and wifi lock.", tag = "ffsdn123s")
        if (wakeLock == null) {
            wakeLock =
                powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "lesson:playing"
                )
            wakeLock!!.setReferenceCounted(true)
        }
        if (wakeLock?.isHeld == false) wakeLock!!.acquire(3600 * 1000L /*3600 seconds*/)
        else ZLog.i("wake lock is already acquired.", tag = "ffsdn123s")

        if (wifiLock == null) {
            wifiLock = wifiManager.createWifiLock(
                WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                "lesson:downloading"
            )
            wifiLock!!.setReferenceCounted(true)
        }
        if (wifiLock?.isHeld == false) wifiLock!!.acquire()
        else ZLog.i("wifi lock is already acquired.", tag = "ffsdn123s")
    }

    /**
     * Each lock is released only if held, then dropped, so the next acquire builds a new one.
     */
    private fun releaseWakeLockAndWifiLock() {
        ZLog.i("releasing wake lock and wifi lock.", tag = "ffsdn123s")
        wakeLock?.let {
            if (it.isHeld) it.release()
            wakeLock = null
        }
        wifiLock?.let {
            if (it.isHeld) it.release()
            wifiLock = null
        }
    }

    fun hasPlaybackEnded(): Boolean =
        lessonMediaPlayer?.exoPLayer?.playbackState == Player.STATE_ENDED

    /**
     * Looks up the part after after, or after the current part, for the selection's account. The
     * result is dropped if the part or the selection changed during the lookup. Cancellation is
     * rethrown; other failures give null.
     */
    internal suspend fun nextMediacast(after: PartEntity? = null): PartEntity? {
        val localPart = part ?: return null
        val selection = activeMediacast ?: return null
        return try {
            partRepository.getNextMediacast(after ?: localPart, selection.accountUid)
                ?.takeIf { part === localPart && activeMediacast === selection }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Log.w("LessonPlayerService", "Could not find the next Mediacast", exception)
            null
        }
    }

    /**
     * During a preview this ends the countdown and lets the running advance continue. Otherwise it
     * starts a manual advance only after playback has ended and none is running.
     */
    internal fun playNextMediacast() {
        val preview = nextMediacastPreview
        if (preview?.complete(Unit) == true) return
        if (isAdvancingMediacast || !hasPlaybackEnded()) return
        activeMediacast?.let { advanceMediacast(it, automatic = false) }
    }

    /**
     * Cancels the advance only while its preview waits; the finally blocks then restore ON_NONE
     * and release the autoplay foreground.
     */
    internal fun cancelNextMediacastPreview() {
        if (nextMediacastPreview?.isActive == true) completionJob?.cancel()
    }

    internal fun consumeMediacastAdvance(advance: MediacastAdvance): Boolean =
        _mediacastAdvance.compareAndSet(advance, null)

    /**
     * Null unless a Mediacast is playing.
     */
    internal fun getCurrentMediacastLaunchId(): String? =
        activeSessionLaunchId.takeIf { activeMediacast != null }

    /**
     * Pauses and finds the successor. An automatic ending with the lesson screen resumed first
     * shows the preview. If repeat is on or autoplay is off, an automatic ending opens nothing; a
     * manual advance always tries. Unavailable successors are skipped one by one. Example:
     * automatic, repeat OFF, autoplay on, first successor unavailable, second opened, so
     * accessOpened is true and the foreground is kept.
     */
    internal fun advanceMediacast(previous: LessonSelection, automatic: Boolean) {
        // Only the latest transition keeps running.
        completionJob?.cancel()
        isAdvancingMediacast = true
        pause()
        completionJob = lifecycleScope.launch {
            var accessOpened = false
            try {
                var nextPart = nextMediacast()
                if (nextPart != null) {
                    // The preview is shown only while the lesson screen is resumed.
                    val activelyBrowsing =
                        lessonFragmentLifecycle?.currentState == Lifecycle.State.RESUMED
                    if (automatic && activelyBrowsing) {
                        awaitNextMediacastPreview(nextPart)
                    }
                    val autoplayStopped = automatic && (
                        repeatMode != RepeatModeEnum.OFF ||
                            !appSettingManager.appSetting.playerAppSetting.isAutoPlay
                        )
                    // Without autoplay an automatic ending opens no session.
                    if (!autoplayStopped) {
                        // Successors whose session is unavailable are skipped.
                        while (true) {
                            val opened = openNextMediacast(nextPart!!.pid, previous.accountUid)
                            if (opened != null) {
                                accessOpened = opened
                                break
                            }
                            nextPart = nextMediacast(nextPart) ?: break
                        }
                    }
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Log.w("LessonPlayerService", "Could not find the next Mediacast", exception)
            } finally {
                // The foreground is kept only when the next Mediacast was opened.
                if (!accessOpened) releaseAutoplayForeground()
            }
        }
    }

    /**
     * Publishes ON_NEXT with the part, then waits until playNextMediacast completes the deferred
     * or 8000 ms pass; cancellation of the advance ends the wait too.
     */
    private suspend fun awaitNextMediacastPreview(next: PartEntity) {
        val preview = CompletableDeferred<Unit>()
        nextMediacastPreview = preview
        _playerBackgroundEvent.value = Pair(PlayerFunctionEventEnum.ON_NEXT, next)
        try {
            withTimeoutOrNull(NEXT_MEDIACAST_PREVIEW_SECONDS * 1000L) { preview.await() }
        } finally {
            nextMediacastPreview = null
            // Restore the neutral state only if this preview still owns it.
            _playerBackgroundEvent.compareAndSet(
                Pair(PlayerFunctionEventEnum.ON_NEXT, next),
                Pair(PlayerFunctionEventEnum.ON_NONE, Unit),
            )
        }
    }

    /**
     * Reuses the stored launch id when the same part is retried, otherwise makes a new one. Opened
     * loads the first content emission, reloads the player and returns true. Unavailable returns
     * null with nothing published, so the caller tries the next part. Any other result or failure
     * is published without content and returns false, which ends the search.
     */
    private suspend fun openNextMediacast(partId: Long, accountUid: String): Boolean? {
        val launchId = nextMediacastLaunch
            ?.takeIf { it.first == partId }
            ?.second
            ?: UUID.randomUUID().toString().also { nextMediacastLaunch = partId to it }
        var debitUnconfirmed = false
        val result = try {
            when (val access = lessonRepository.openSession(partId, launchId, accountUid)) {
            is SessionOpenResult.Opened -> {
                val content = lessonRepository.getLessonContentModel(access.partId).first()
                prepareNextMediacast(content, checkNotNull(access.playback), launchId)
                MediacastAdvance(access.partId, launchId, accountUid, access, content)
            }

            SessionOpenResult.Unavailable -> return null
            else -> MediacastAdvance(partId, launchId, accountUid, access)
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Log.w("LessonPlayerService", "Could not open the next Mediacast", exception)
            // A failure is reported as unavailable, noting an unconfirmed energy debit.
            debitUnconfirmed = exception is EnergyDebitUnconfirmedException
            MediacastAdvance(
                partId = partId,
                launchId = launchId,
                accountUid = accountUid,
                access = SessionOpenResult.Unavailable,
                debitUnconfirmed = debitUnconfirmed,
            )
        }
        // Published only after the successor was prepared.
        _mediacastAdvance.value = result
        return result.content != null
    }

    /**
     * Chooses the preferred video or audio path, falling back to the other; neither throws, and
     * openNextMediacast reports that as unavailable. A local file wins over streaming, and any
     * failed check below also aborts before the player changes.
     */
    private suspend fun prepareNextMediacast(
        content: LessonContentModel,
        playback: LessonSelection,
        launchId: String
    ) {
        val nextPart = checkNotNull(content.part)
        val audio = content.audioContentEntity?.path
        val video = content.videoContentEntity?.path
        val playerSettings = appSettingManager.appSetting.playerAppSetting
        val remoteContent = (
            if (playerSettings.playerPreferred == PlayerPreferred.VIDEO) video ?: audio
            else audio ?: video
            ) ?: error("Required value was null.")
        val localContent = withContext(Dispatchers.IO) {
            fileUtil.getContentsFiles(nextPart.pid, remoteContent)
        }
        // The downloaded file and the listening account must still match the selection.
        check(localContent != null || !playback.localOnly) { "The downloaded Mediacast is missing." }
        check(accountManager.getAccount()?.uid == playback.accountUid) {
            "The listening account has changed."
        }
        // Detach the running completion job so initialiseMediaPlayer does not cancel it.
        completionJob = null
        // The previous session's analytics close before initialiseMediaPlayer replaces the launch
        // id.
        activeSessionLaunchId?.let(lessonRepository::closeSessionAnalytics)
        // Old sentence boundaries are cleared, since they belong to the previous item.
        initializeMileStones(emptyList())
        mileStoneManager.resetIndex()
        val mediaUri =
            localContent?.let(Uri::fromFile) ?: remoteContent.let { Uri.parse(mediaUrls.resolve(it)) }
        initialiseMediaPlayer(
            uri = mediaUri,
            part = nextPart,
            rtlMode = rtlMode,
            isMediaTypeChanged = false,
            isStream = localContent == null,
            sessionLaunchId = launchId,
            selection = playback
        )
        // The successor starts at the saved player speed.
        setSpeed(playerSettings.playerSpeed)
    }

    /**
     * Acts only during an advance: it clears the flag so ON_STOP_FOREGROUND can take effect and,
     * if still in the foreground and not playing, refreshes the notification as paused.
     */
    internal fun releaseAutoplayForeground() {
        if (isAdvancingMediacast) {
            isAdvancingMediacast = false
            if (lessonNotificationManager.serviceIsForeground && !isPlaying()) {
                lessonNotificationManager.updateNotification(repeatMode, false)
            }
        }
    }

}
