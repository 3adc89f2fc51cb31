/*
 * Runs lesson audio as a bound foreground service that owns a LessonMediaPlayer, a
 * MediaSessionCompat wired to its ExoPlayer through a MediaSessionConnector, and a media
 * notification whose buttons send intents back to the service. A client binds through LocalBinder,
 * calls initialiseMediaPlayer with a URI and a part, and then drives play, pause, seek, speed and
 * repeat. The player callback is a LessonPlayerListener given this service, and onPlay and onPause
 * react to play state changes. While playing, two coroutine loops on lifecycleScope publish
 * position updates and save study activity, and pausing cancels both. State leaves the service
 * through flows: view events, function events, seek positions and milestone highlights.
 */
package com.talvelio.service.player

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.media.session.MediaButtonReceiver

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.talvelio.R
import com.talvelio.data.entities.PartEntity
import com.talvelio.data.enums.NotificationTypesEnum
import com.talvelio.data.enums.PlayerActionsEnum
import com.talvelio.data.enums.PlayerFunctionEventEnum
import com.talvelio.data.enums.PlayerViewEventEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.models.PlayerStatusModel
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appCrashlyticsManager.AppCrashlyticsManager
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.di.databaseManager.AppDatabase
import com.talvelio.tools.di.licensesManager.LicensesManager
import com.talvelio.tools.di.repositoryManager.AppRepository
import com.talvelio.tools.di.repositoryManager.LessonRepository
import com.talvelio.tools.di.repositoryManager.PartRepository
import com.talvelio.tools.di.repositoryManager.StatisticsStudyRepository
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.glide.AppGlideModule
import com.talvelio.tools.utils.glide.GlideApp
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.MainActivity

import io.sentry.Sentry

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.java.KoinJavaComponent.inject

/**
 * Extends LifecycleService so that lifecycleScope exists; every coroutine launched here is
 * cancelled when the service is destroyed.
 */
class LessonService : LifecycleService() {
    private val appDatabase: AppDatabase by inject(AppDatabase::class.java)
    private val accountManager: AccountManager by inject(AccountManager::class.java)
    val appSettingManager: AppSettingManager by inject(AppSettingManager::class.java)
    private val appRepository: AppRepository by inject(AppRepository::class.java)
    private val statisticsRepository: StatisticsStudyRepository by inject(StatisticsStudyRepository::class.java)
    private val lessonRepository: LessonRepository by inject(LessonRepository::class.java)
    private val partRepository: PartRepository by inject(PartRepository::class.java)
    val appLogManager: AppLogManager by inject(AppLogManager::class.java)
    val appCrashlyticsManager: AppCrashlyticsManager by inject(AppCrashlyticsManager::class.java)
    private val appLicenses: LicensesManager by inject(LicensesManager::class.java)
    /**
     * Lazy, so the manager is built on its first access, which happens in onCreate when its seek
     * event flow is collected.
     */
    private val mileStoneManager: MileStoneManager by lazy {
        MileStoneManager(lifecycleScope)
    }
    private val binder = LocalBinder()
    internal lateinit var mediaSessionCompat: MediaSessionCompat
    /**
     * Filled once by setupPlaylist, and only while it is still empty, so the first lesson
     * initialised decides the list.
     */
    internal val playlistManager = PlaylistManager<PartEntity>()
    private lateinit var userStudyManager: UserStudyManager
    var lessonMediaPlayer: LessonMediaPlayer? = null

    /**
     * Records whether startForeground is in effect, so updateNotification knows whether to promote
     * the service or demote it.
     */
    private var serviceIsForeground = false
    var lessonFragmentLifecycle: Lifecycle? = null
    /**
     * Replaced on each startOnPlayerUpdate call and cancelled in onPause, together with the save
     * job below.
     */
    private var onPlayerUpdateIntervalJob: Job? = null
    private var onSaveUserActivityIntervalJob: Job? = null
    /**
     * Cycled by ordinal in toggleRepeatMode and passed to the milestone manager on every position
     * check; only LESSON maps to an ExoPlayer repeat mode other than off.
     */
    var repeatMode = RepeatModeEnum.OFF
    /**
     * Read from settings once, when the service object is constructed.
     */
    internal var isAutoPlay = appSettingManager.appSetting.playerAppSetting.isAutoPlay

    /**
     * Has no replay or buffer, so emit drops the value when nothing is collecting and otherwise
     * suspends until every collector takes it; that is why each emit is wrapped in a launch.
     */
    internal val _playerViewStateEvent = MutableSharedFlow<Pair<PlayerViewEventEnum, Any>>()
    /**
     * A StateFlow that starts at ON_NONE and keeps only the latest pair, so emitting a pair equal
     * to the current one reaches no collector.
     */
    internal val _playerFunctionEvent =
        MutableStateFlow<Pair<PlayerFunctionEventEnum, Any>>(Pair(PlayerFunctionEventEnum.ON_NONE, Unit))
    val playerViewStateEvent: SharedFlow<Pair<PlayerViewEventEnum, Any>> get() = _playerViewStateEvent
    val playerFunctionEvent: Flow<Pair<PlayerFunctionEventEnum, Any>> get() = _playerFunctionEvent

    /**
     * Carries the clamped position from seekTo to the UI, with no replay, so a late collector
     * misses earlier seeks.
     */
    private val _seekToPositionUiEvent = MutableSharedFlow<Long>()
    val seekToPositionUiEvent: SharedFlow<Long> get() = _seekToPositionUiEvent

    /**
     * Shared between initialiseMediaPlayer, which puts the text fields, and the Glide callback,
     * which adds artwork to the same builder, so each build carries both sets of keys.
     */
    internal val mediaMetadataBuilder = MediaMetadataCompat.Builder()
    private lateinit var mediaSessionConnector: MediaSessionConnector
    /**
     * seekTo clamps to this value and the update loop derives whole seconds from it; while it is
     * 0, every seek lands at position 0.
     */
    var durationMillis = 0L

    /**
     * Set only when a new lesson is initialised, not in change mode, and read by the play and
     * pause logs.
     */
    var part: PartEntity? = null
    /**
     * One-shot hook that onPause runs after saving activity and then clears; stop() uses it to
     * delay teardown until the pause has completed.
     */
    internal var actionAfterPause: (() -> Unit)? = null

    /**
     * Rebuilt for each new lesson so its media description captures that lesson's title, URI and
     * thumbnail.
     */
    private var timelineQueueNavigator: TimelineQueueNavigator? = null

    /**
     * Built lazily so the first use, in onCreate, gets a silent, public notification with no
     * timestamp, on the media player channel.
     */
    private val mediaNotificationBuilder: MediaNotificationBuilder.Companion.Builder by lazy {
        MediaNotificationBuilder.Companion.Builder(this, NotificationTypesEnum.MEDIA_PLAYER.channelId).apply {
            setSilent()
            setWhen(0)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }
    }

    /**
     * Opens MainActivity; CLEAR_TOP with SINGLE_TOP reuses an existing instance on top of the task
     * instead of stacking a new one.
     */
    private val contentIntent by lazy {
        PendingIntent.getActivity(
            this, 20,
            Intent(applicationContext, MainActivity::class.java).also {
                it.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            },
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Wraps an intent to this same service in a PendingIntent, so tapping the button reaches
     * onStartCommand and then handleIntent. Every action shares request code 10 and differs only
     * by intent action, which is enough for the system to keep them apart; the three repeat
     * buttons use the same action string and therefore resolve to a single PendingIntent.
     */
    private fun generateAction(
        icon: Int,
        title: String,
        intentAction: String
    ): NotificationCompat.Action {
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        val intent = PendingIntent.getService(
            applicationContext, 10,
            Intent(applicationContext, LessonService::class.java).also {
                it.action = intentAction
            },
            flags
        )
        return NotificationCompat.Action.Builder(
            icon,
            title,
            intent
        ).build()
    }

    /**
     * Needs onCreate to have run first, since userStudyManager is lateinit.
     */
    fun triggerStudyRecorder() = userStudyManager.trigger()

    /**
     * Each action is built once on first use; updateNotification swaps these fixed instances in
     * and out of the builder's list.
     */
    private val forwardAction by lazy {
        generateAction(
            R.drawable.ic_media_next,
            getString(R.string.next),
            PlayerActionsEnum.FORWARD.title
        )
    }
    private val backwardAction by lazy {
        generateAction(
            R.drawable.ic_media_previous,
            getString(R.string.previous),
            PlayerActionsEnum.BACKWARD.title
        )
    }
    private val playAction by lazy {
        generateAction(R.drawable.ic_media_play, getString(R.string.play), PlayerActionsEnum.PLAY.title)
    }
    private val pauseAction by lazy {
        generateAction(R.drawable.ic_media_pause, getString(R.string.pause), PlayerActionsEnum.PAUSE.title)
    }
    private val repeatOffAction by lazy {
        generateAction(
            R.drawable.ic_media_repeat_off,
            getString(R.string.repeat_off),
            PlayerActionsEnum.REPEAT_MODE.title
        )
    }
    private val repeatSentenceAction by lazy {
        generateAction(
            R.drawable.ic_media_repeat_sentence,
            getString(R.string.repeat_sentnece),
            PlayerActionsEnum.REPEAT_MODE.title
        )
    }
    private val repeatLessonAction by lazy {
        generateAction(
            R.drawable.ic_media_repeat_lesson,
            getString(R.string.repeat_lesson),
            PlayerActionsEnum.REPEAT_MODE.title
        )
    }
    /**
     * OFF shows the repeat-off icon, LESSON the lesson icon, and any other mode the sentence icon.
     */
    private val repeatAction: NotificationCompat.Action
        get() = when (repeatMode) {
            RepeatModeEnum.OFF -> repeatOffAction
            RepeatModeEnum.LESSON -> repeatLessonAction
            else -> repeatSentenceAction
        }

    /**
     * Shows pause while playing and play otherwise, so a tap always offers the opposite of the
     * current state.
     */
    private val playPauseAction
        get() = if (isPlaying()) pauseAction else playAction

    /**
     * Created on the first initialiseMediaPlayer call, when the player is first built.
     */
    private val mediaPlayerListener: LessonMediaPlayer.LessonPlayerCallback by lazy {
        LessonPlayerListener(this)
    }

    fun setLessonLifecycle(lifecycle: Lifecycle) {
        lessonFragmentLifecycle = lifecycle
    }

    /**
     * Calls startForeground at once with a bare notification, as a service started in the
     * foreground must, then creates the session and gives its token to the notification. The study
     * manager gets uid -1 when there is no account. Milestone seek requests are routed into
     * seekTo, with errors passed to onCreateCatch. Actions are added before updateNotification, so
     * it finds four slots to update.
     */
    override fun onCreate() {
        super.onCreate()

        /* ****************** MediaSession ******************* */
        @Suppress("DEPRECATION")
        startForeground(
            NotificationTypesEnum.MEDIA_PLAYER.id,
            mediaNotificationBuilder.build().notification
        )
        serviceIsForeground = true
        mediaSessionCompat = MediaSessionCompat(applicationContext, MEDIA_SESSION_TAG)

        mediaNotificationBuilder.setMediaSession(mediaSessionCompat.sessionToken)

        userStudyManager = UserStudyManager(
            scope = lifecycleScope,
            appLogManager = appLogManager,
            appSettingManager = appSettingManager,
            appDatabase = appDatabase,
            uid = accountManager.account?.did ?: -1,
            statisticsRepository = statisticsRepository,
            appRepository = appRepository,
            lessonRepository = lessonRepository
        )

        appLogManager.sendLog("PlayerService", "${this::class.simpleName} started")
        mileStoneManager.seekToPlayerPositionEvent.onEach(::seekTo)
            .catch(::onCreateCatch)
            .launchIn(lifecycleScope)

        addNotificationActions()
        updateNotification()
    }

    /**
     * Runs on the IO dispatcher, so the list is stored asynchronously, after the caller has moved
     * on.
     */
    private fun setupPlaylist(part: PartEntity) = lifecycleScope.launch(Dispatchers.IO) {
        val list = partRepository.getEmbeddedLessonPartsFromRoot(part.pid)
        ZLog.i("playList size=>${list.size}", tag = "ffsdn23rf")
        playlistManager.setList(list, part.pid)
    }

    /**
     * With isChangeMode false, a new lesson is loaded: the media is set, metadata and the
     * notification are filled, the session connector and queue navigator are rebuilt, media
     * buttons are handled, the playlist index advances, study tracking starts and playback begins.
     * With isChangeMode true, only the media item is set and prepared and the milestone duration
     * is refreshed; all later steps are skipped.
     */
    fun initialiseMediaPlayer(uri: Uri, part: PartEntity, rtlMode: Boolean, isChangeMode: Boolean) {
        Log.i("ffsdn11", "new lesson init..isChangeMode = $isChangeMode")
        // The player is created once and reused across lessons; its callback is attached only at
        // creation.
        if (lessonMediaPlayer == null) {
            lessonMediaPlayer = LessonMediaPlayer(applicationContext)
                .apply { setCallback(mediaPlayerListener) }
        }
        lessonMediaPlayer?.initialise()
        // Runs on every call; on API 26 and above, registering an existing channel id again
        // updates its name and description.
        createNotificationChannel(part.descEntity.get(rtlMode))
        lessonMediaPlayer!!.apply {
            setMediaItem(MediaItem.Builder().setUri(uri).build(), !isChangeMode)
            prepare()

        }
        mileStoneManager.initializeDuration(lessonMediaPlayer!!.durationMillis)

        if (playlistManager.isEmpty) setupPlaylist(part)
        if (!isChangeMode) {
            Log.i("ffsdn11", "new lesson init..=>${part.title.get(rtlMode)}")
            this.part = part
            mediaSessionCompat.isActive = true
            mediaNotificationBuilder.apply {
                setContentTitle(part.title.get(rtlMode))
                setContentText(part.descEntity.get(rtlMode))
            }

            mediaMetadataBuilder.apply {
                putString(
                    MediaMetadataCompat.METADATA_KEY_TITLE,
                    part.title.get(rtlMode)
                )
                putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                    part.descEntity.get(rtlMode)
                )
                putString(
                    MediaMetadataCompat.METADATA_KEY_ARTIST,
                    part.descEntity.get(rtlMode)
                )
                // The stored duration is in seconds; for example, 95 becomes 95000 ms for the
                // session.
                putLong(MediaMetadataCompat.METADATA_KEY_DURATION, part.duration * 1000L)

            }.let {
                mediaSessionCompat.setMetadata(it.build())
            }

            /* ****************** MediaSession Icon ******************* */
            val glideUrlCompatible = AppGlideModule.getGlideUrlWithHeader(part.thumbnailUrlModel.square)
            // Filled in once the thumbnail is loaded; read later by the queue navigator
            var bitmap: Bitmap? = null
            GlideApp.with(applicationContext).asBitmap().load(glideUrlCompatible)
                .into(object : CustomTarget<Bitmap>(100, 100) {
                    // Left empty, so the metadata, notification and navigator keep the bitmap
                    // after Glide clears the target.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // Runs when the thumbnail arrives: the artwork is added to the shared
                    // metadata, the session is republished, the large icon is set, the
                    // notification is refreshed, and the bitmap is stored for the queue navigator.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        mediaMetadataBuilder.apply {
                            putBitmap(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                                resource
                            )
                            putString(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                Uri.parse(glideUrlCompatible.toStringUrl()).toString()
                            )
                            @Suppress("DEPRECATION")
                            putBitmap(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                                resource
                            )
                        }.also { metaDataBuilder ->
                            mediaSessionCompat.setMetadata(metaDataBuilder.build())
                        }
                        mediaNotificationBuilder.setLargeIcon(resource)
                        mediaNotificationBuilder.setMediaSession(mediaSessionCompat.sessionToken)
                        updateNotification()
                        bitmap = resource
                    }
                })
            /* ****************** .MediaSession Icon ******************* */

            if (::mediaSessionConnector.isInitialized) mediaSessionConnector.setPlayer(null)
            mediaSessionConnector = MediaSessionConnector(mediaSessionCompat)

            // Reads bitmap at call time, so descriptions built after the thumbnail loads include
            // it; every window index gets this same description.
            timelineQueueNavigator = object : TimelineQueueNavigator(mediaSessionConnector.mediaSession) {
                override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat =
                    MediaDescriptionCompat.Builder()
                        .setTitle(part.title.get(rtlMode))
                        .setSubtitle(part.descEntity.get(rtlMode))
                        .setIconBitmap(bitmap)
                        .setIconUri(Uri.parse(glideUrlCompatible.toStringUrl()))
                        .setMediaUri(uri)
                        .build()
            }
            mediaSessionConnector.setQueueNavigator(timelineQueueNavigator!!)

            // Linking the ExoPlayer here lets the session mirror its state and pass transport
            // controls to it.
            mediaSessionConnector.setPlayer(lessonMediaPlayer!!.exoPLayer)

            // Play/pause, next and previous return true on both key down and key up, so the
            // connector does no default handling for them, yet the service acts only on ACTION_UP.
            // A headset press therefore sends DOWN, which is consumed with no effect, and then UP,
            // which toggles once. Any other key returns false and is left to the connector.
            mediaSessionConnector.setMediaButtonEventHandler { _, mediaButtonEvent ->
                var result = false
                val event = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                ZLog.i(
                    "event?.keyCode=>${event?.keyCode},isPlaying=>${isPlaying()}",
                    tag = "ffsdn3009"
                )
                when (event?.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        if (event.action == KeyEvent.ACTION_UP) {
                            if (isPlaying()) {
                                pause()
                            } else {
                                play()
                            }
                        }
                        result = true
                    }

                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        if (event.action == KeyEvent.ACTION_UP) {
                            skipToNextMileStone()
                        }
                        result = true
                    }

                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                        if (event.action == KeyEvent.ACTION_UP) {
                            skipToPreviousMileStone()
                        }
                        result = true
                    }
                }

                result
            }
            // Advances the playlist index, starts study tracking for this part and then starts
            // playback, in that order.
            playlistManager.incrementIndex()
            userStudyManager.initialise(part.pid)
            play()
        }
    }

    fun initializeMileStones(mileStones: ArrayList<Float>) {
        mileStoneManager.initializeMileStones(mileStones)
    }

    /**
     * An empty license list means open access. Otherwise access needs a successful check whose
     * value is true, so a failed check counts as no access.
     */
    fun isUserAccessPart(lessonLicenses: List<String>): Boolean {
        if (lessonLicenses.isEmpty()) return true
        val result = appLicenses.isUserAccessLesson(lessonLicenses)
        return result.isSuccess && result.getOrNull() == true
    }

    /**
     * While playing, teardown is deferred: onStop is stored to run at the end of onPause, after
     * the final activity save, and XP saving is forced. When not playing, onStop runs at once.
     */
    fun stop() {
        if (isPlaying()) {
            actionAfterPause = { onStop() }
            userStudyManager.setForceSaveXp(true)
            pause()
        } else {
            onStop()
        }
    }

    /**
     * Both throw if initialiseMediaPlayer has not created a player yet.
     */
    fun pause() = lessonMediaPlayer!!.pause()
    fun play() = lessonMediaPlayer!!.start()

    /**
     * Synchronized together with onPause, onStop and updateNotification on the service instance.
     * It reactivates the session, tells the view it is playing, resets the study record time,
     * refreshes the notification (which promotes the service to the foreground again) and starts
     * the update loops.
     */
    @Synchronized
    internal fun onPlay() {
        ZLog.i("onPlay", tag = "ffsdn3ewfd")
        appLogManager.sendLog(
            "PlayerService",
            "ON_PLAY, ${part?.pid}(${part?.title?.fa})"
        )
        mediaSessionCompat.isActive = true
        lifecycleScope.launch { _playerViewStateEvent.emit(PlayerViewEventEnum.ON_PLAY_PAUSE to true) }
        userStudyManager.setLastRecordTimeToNow()
        updateNotification()
        startOnPlayerUpdate()
    }

    /**
     * The loops are cancelled before activity is saved at the current position, and
     * actionAfterPause runs last, so stop()'s teardown sees the saved state. The refreshed
     * notification demotes the service but keeps the notification shown.
     */
    @Synchronized
    internal fun onPause() {
        lifecycleScope.launch {
            _playerViewStateEvent.emit(PlayerViewEventEnum.ON_PLAY_PAUSE to false)
        }
        appLogManager.sendLog(
            "PlayerService",
            "ON_PAUSE, ${part?.pid}(${part?.title?.get(true)})"
        )
        onSaveUserActivityIntervalJob?.cancel()
        onPlayerUpdateIntervalJob?.cancel()
        userStudyManager.saveUserActivity(
            lessonMediaPlayer!!.currentPosition,
            lessonMediaPlayer!!.durationMillis
        )
        updateNotification()
        actionAfterPause?.apply {
            this()
            actionAfterPause = null
        }
    }

    /**
     * Releases the session and player, emits finish events, drops the foreground state with its
     * notification, stops the service and fires the last study trigger. Any exception is printed
     * and sent to Sentry instead of propagating, and the steps after a throwing one are skipped.
     */
    @Synchronized
    private fun onStop() {
        Log.i("ffsdn3009", "onStop")
        try {
            mediaSessionCompat.isActive = false
            @Suppress("DEPRECATION")
            mediaSessionCompat.release()
            if (::mediaSessionConnector.isInitialized) mediaSessionConnector.setPlayer(null)
            mediaSessionCompat.setMediaButtonReceiver(null)
            if (::mediaSessionConnector.isInitialized) mediaSessionConnector.setMediaButtonEventHandler(null)
            mediaSessionCompat.setCallback(null)
            mediaSessionCompat.release()
            lessonMediaPlayer?.stop()
            lessonMediaPlayer?.release()
            lessonMediaPlayer?.removePlayerListener()
            lifecycleScope.launch { _playerViewStateEvent.emit(PlayerViewEventEnum.ON_FINISH to true) }
            lifecycleScope.launch { _playerFunctionEvent.emit(PlayerFunctionEventEnum.ON_FINISH to Unit) }
            serviceIsForeground = false
            cancelNotification()
            stopForeground(true)
            stopSelf()
            userStudyManager.lastTrigger()
        } catch (ex: Exception) {
            ex.printStackTrace()
            Sentry.captureException(ex)
        }
    }

    /**
     * Expects the action layout from addNotificationActions, [repeat, backward, play/pause,
     * forward]. Slots 0 and 2 are replaced by the current repeat and play/pause actions, while
     * slots 1 and 3 never change. An empty list is rebuilt from scratch.
     */
    @Synchronized
    fun updateNotification() {
        Log.i(
            "ffsdn3009",
            "updateNotification - serviceIsForeground = $serviceIsForeground "
        )
        if (mediaNotificationBuilder.mActions.isEmpty()) {
            addNotificationActions()
        } else {
            mediaNotificationBuilder.mActions.removeAt(0)
            mediaNotificationBuilder.mActions.add(0, repeatAction)

            mediaNotificationBuilder.mActions.removeAt(2)
            mediaNotificationBuilder.mActions.add(2, playPauseAction)

        }
        // The session token is reattached on each update, so every built notification carries it.
        mediaNotificationBuilder.setMediaSession(mediaSessionCompat.sessionToken)

        // A paused service drops to background but keeps its notification. The next update while
        // playing, which onPlay triggers, promotes it again because the flag is then false.
        if (!serviceIsForeground && isPlaying()) {
            serviceIsForeground = true
            appLogManager.sendLog("PlayerService", "startForeground from service")
            @Suppress("DEPRECATION")
            startForeground(
                NotificationTypesEnum.MEDIA_PLAYER.id,
                mediaNotificationBuilder.build().notification
            )
        } else {
            // stopForeground(false) leaves the notification in place; notify then posts the
            // updated one. While playing and already in the foreground, only notify runs.
            if (!isPlaying()) {
                stopForeground(false)
                serviceIsForeground = false
            }
            NotificationManagerCompat.from(applicationContext)
                .notify(
                    NotificationTypesEnum.MEDIA_PLAYER.id,
                    mediaNotificationBuilder.build().notification
                )
        }
    }

    /**
     * Adds four actions in a fixed order, so indices 1, 2 and 3 (backward, play/pause, forward)
     * form the compact view. A second call would append duplicates, which is why
     * updateNotification calls it only when the list is empty.
     */
    private fun addNotificationActions() {
        mediaNotificationBuilder.addAction(repeatAction)
        mediaNotificationBuilder.addAction(backwardAction)
        mediaNotificationBuilder.addAction(playPauseAction)
        mediaNotificationBuilder.addAction(forwardAction)
        mediaNotificationBuilder.setSmallActions(1, 2, 3)
        mediaNotificationBuilder.setSmallIcon(R.drawable.icon_notify)

        mediaNotificationBuilder.setContentIntent(contentIntent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i("ffsdn3009", "onStartCommand - ${intent?.action}, =>${intent?.toUri(0)} ")
        handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * A null intent, or one without an action, is ignored. Otherwise the action string is matched
     * against the strings used by the notification buttons, and media button intents are passed to
     * the session through MediaButtonReceiver.
     */
    private fun handleIntent(intent: Intent?) {
        if ((intent == null) || (intent.action == null))
            return

        val action = intent.action!!
        when {
            action == PlayerActionsEnum.REPEAT_MODE.title -> {
                toggleRepeatMode()
            }

            action == PlayerActionsEnum.PLAY.title -> {
                play()
            }

            action == PlayerActionsEnum.PAUSE.title -> {
                pause()
            }

            action == PlayerActionsEnum.STOP.title -> {
                stop()
            }

            action == PlayerActionsEnum.FORWARD.title -> {
                skipToNextMileStone()
            }

            action == PlayerActionsEnum.BACKWARD.title -> {
                skipToPreviousMileStone()
            }

            action == Intent.ACTION_MEDIA_BUTTON -> {
                MediaButtonReceiver.handleIntent(mediaSessionCompat, intent)
            }
        }
    }

    fun cancelNotification() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(NotificationTypesEnum.MEDIA_PLAYER.id)
    }

    fun togglePlay() {
        Log.i("ffsdn3009", "togglePlay")
        if (isPlaying()) {
            pause()
        } else {
            play()
        }
    }

    /**
     * The new speed scale is recorded and activity is saved before the player changes speed. Pitch
     * stays at 1, so for example 1.5 plays faster at normal pitch.
     */
    fun setSpeed(speed: Float) {
        userStudyManager.setSpeedScale(speed)
        userStudyManager.saveUserActivity(
            lessonMediaPlayer!!.currentPosition,
            lessonMediaPlayer!!.durationMillis
        )
        val param = PlaybackParameters(speed, 1f)
        lessonMediaPlayer!!.setSpeed(param)
    }

    /**
     * Calls super so LifecycleService still dispatches its lifecycle event, then returns a binder
     * that hands in-process callers the service itself.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)

        return binder
    }

    /**
     * When playing, stop() only pauses and leaves teardown to onPause, so the notification is
     * cancelled here as well before the scope ends in super.onDestroy.
     */
    override fun onDestroy() {
        Log.i("ffsdn3009", "player service onDestroy ")
        stop()
        cancelNotification()
        appLogManager.sendLog("PlayerService", "player service Destroyed")
        super.onDestroy()
    }

    /**
     * Does nothing below API 26, where channels do not exist.
     */
    private fun createNotificationChannel(desc: String) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = getString(R.string.media_player_channel)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = android.app.NotificationChannel(
                NotificationTypesEnum.MEDIA_PLAYER.channelId,
                name,
                importance
            )
            mChannel.description = desc
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

    }

    /**
     * When playing, any earlier loops are cancelled and two new ones start on Main. The first
     * checks milestones and emits a status each pass, and the second saves study activity. Neither
     * loop has a delay of its own; each pass ends in an IO call that sets its pace. Both loops
     * stop once isPlaying is false. When not playing, one milestone check runs and a zeroed,
     * not-playing status is emitted.
     */
    private fun startOnPlayerUpdate() {
        if (isPlaying()) {
            onPlayerUpdateIntervalJob?.cancel()
            onPlayerUpdateIntervalJob = lifecycleScope.launch(Dispatchers.Main) {
                while (isPlaying()) {
                    // Duration in whole seconds; for example, 95400 ms becomes 95.
                    val progressSeek = (durationMillis / 1000).toInt()
                    val currentPos = lessonMediaPlayer!!.currentPosition
                    mileStoneManager.onChangeMilestone(currentPos, repeatMode)
                    // The position is sent in seconds as a float; for example, 12345 ms becomes
                    // 12.345.
                    _playerViewStateEvent.emit(
                        PlayerViewEventEnum.ON_PLAYING_UPDATE to PlayerStatusModel(
                            true,
                            progressSeek,
                            currentPos / 1000f,
                            repeatMode
                        )
                    )
                    withContext(Dispatchers.IO) { updatePlayerInBackground() }
                }
            }
            onSaveUserActivityIntervalJob?.cancel()
            onSaveUserActivityIntervalJob = lifecycleScope.launch(Dispatchers.Main) {
                while (isPlaying()) {
                    Log.i("ffsdn18", "recordUserStudy")
                    userStudyManager.saveUserActivity(
                        lessonMediaPlayer!!.currentPosition,
                        lessonMediaPlayer!!.durationMillis
                    )
                    withContext(Dispatchers.IO) { recordUserStudyInBackground() }
                }
            }

        } else {
            val currentPos = lessonMediaPlayer!!.currentPosition
            mileStoneManager.onChangeMilestone(currentPos, repeatMode)
            lifecycleScope.launch(EmptyCoroutineContext) {
                _playerViewStateEvent.emit(
                    PlayerViewEventEnum.ON_PLAYING_UPDATE to PlayerStatusModel(
                        false,
                        0,
                        0f
                    )
                )
            }
        }
    }

    /**
     * Clamps into 0..durationMillis before seeking: with a duration of 60000, 75000 becomes 60000
     * and −200 becomes 0. The clamped value is then emitted to the UI.
     */
    fun seekTo(p: Long) {
        var pos = p
        if (pos < 0) pos = 0
        if (pos > durationMillis) pos = durationMillis

        lessonMediaPlayer!!.seekTo(pos)
        lifecycleScope.launch(EmptyCoroutineContext) {
            _seekToPositionUiEvent.emit(pos)
        }
    }

    /**
     * Re-evaluates the milestone for a new position using the current repeat mode.
     */
    internal fun onSeek(currentPositionMillis: Long) {
        mileStoneManager.onChangeMilestone(currentPositionMillis, repeatMode)
    }

    /**
     * Steps to the next enum value by ordinal, with the last one wrapping to ordinal 0. Only
     * LESSON loops the player as a whole, and every other mode turns ExoPlayer repeat off. The
     * notification icon and view are then updated.
     */
    fun toggleRepeatMode() {
        val old = repeatMode
        val index = (repeatMode.ordinal + 1).mod(RepeatModeEnum.values().size)
        repeatMode = RepeatModeEnum.values()[index]
        if (repeatMode == RepeatModeEnum.LESSON)
            lessonMediaPlayer!!.setRepeatMode(Player.REPEAT_MODE_ONE)
        else
            lessonMediaPlayer!!.setRepeatMode(Player.REPEAT_MODE_OFF)

        appLogManager.sendLog(
            "PlayerService",
            "toggleRepeatMode, ${old.name} =to=> ${repeatMode.name}"
        )
        updateNotification()
        lifecycleScope.launch(EmptyCoroutineContext) {
            _playerViewStateEvent.emit(
                PlayerViewEventEnum.ON_REPEAT_MODE_CHANGE to repeatMode
            )
        }
    }

    /**
     * Each call emits a new Any() as its payload.
     */
    fun setNoneState() {
        lifecycleScope.launch(EmptyCoroutineContext) {
            _playerViewStateEvent.emit(PlayerViewEventEnum.ON_NONE to Any())
        }
    }

    /**
     * Reports false while no player exists.
     */
    fun isPlaying() = lessonMediaPlayer?.isPlayingStatus ?: false

    /**
     * The base context is replaced with a locale-adjusted one before the service uses any
     * resources, so its notification strings follow that locale.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Utils.changeContextLocale(newBase))
    }

    /**
     * Gives in-process clients a direct reference to the service, which they need to call its
     * public methods and collect its flows.
     */
    inner class LocalBinder : Binder() {
        init {
            Log.i("ffsdn22assacx", "LocalBinder")
        }

        val service: LessonService
            get() = this@LessonService
    }

    fun mileStoneHighlight(): SharedFlow<Int> = mileStoneManager.mileStoneHighlight
    /**
     * Both skips start from the player's current position and throw if no player has been created.
     */
    fun skipToNextMileStone() =
        mileStoneManager.skipToNextMileStone(lessonMediaPlayer!!.currentPosition)

    fun skipToPreviousMileStone() =
        mileStoneManager.skipToPreviousMileStone(lessonMediaPlayer!!.currentPosition)

    companion object {
        // Tag passed to MediaSessionCompat when the session is created in onCreate.
        private const val MEDIA_SESSION_TAG = "ZappPlayerService"
        const val LESSON_SUBSCRIBER = "LESSON_SUBSCRIBER"
    }
}
