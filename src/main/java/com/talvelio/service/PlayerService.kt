/*
 * Plays lesson audio in a foreground Android service that wraps a SimpleExoPlayer, a
 * MediaSessionCompat and a media notification, and reports progress to bound clients through
 * Kotlin flows. Clients bind through LocalBinder, load a lesson with initialiseMediaPlayer and
 * initializeMileStones, and then drive it with play, pause, seekTo, the skip methods and
 * toggleRepeatMode. Media buttons, notification actions and audio-focus changes all route into
 * those same methods. onPlay opens a recording window and, through startOnPlayerUpdate, runs two
 * coroutine loops while playerStatus is PLAYING: one emits position and milestone highlights, and
 * the other calls saveUserActivity every 15 seconds, which stores listening progress and signals
 * the XP recorder set up in onCreate. Stopping goes through onPause or straight to stopPlayback,
 * which releases the player, audio focus and notification, forces a final XP save and stops the
 * service.
 */
package com.talvelio.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.talvelio.App
import com.talvelio.R
import com.talvelio.data.source.local.entities.ExperienceEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.PartStudiesEntity
import com.talvelio.data.enums.NotificationTypesEnum
import com.talvelio.data.enums.PlayerFunctionEventEnum
import com.talvelio.data.enums.PlayerStatusEnum
import com.talvelio.data.enums.PlayerViewEventEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.models.PlayerStatusModel
import com.talvelio.data.repository.AppRepository
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.repository.StatisticsStudyRepository
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.glide.AppGlideModule
import com.talvelio.tools.utils.glide.GlideApp
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.notification.MediaNotification
import com.talvelio.ui.main.MainActivity
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager
import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import java.util.ArrayList
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

/**
 * Owns one player per service instance and implements the focus listener itself, so the same
 * object is passed to both the AudioFocusRequest and the pre-API 26 focus calls.
 */
@AndroidEntryPoint(LifecycleService::class)
class PlayerService : Hilt_PlayerService(), AudioManager.OnAudioFocusChangeListener {

    @Inject
    internal lateinit var appDatabase: AppDatabase
    /**
     * Reset for each new lesson in reInitialiseVariables.
     */
    @Volatile
    var isFinishCalled = false
    /**
     * Set once the repository reports the last-visit update, so updateLastVisitTime runs at most
     * once per lesson.
     */
    var isLastVisitUpdated = false

    @Inject
    lateinit var accountManager: AccountManager
    @Inject
    lateinit var appSettingManager: AppSettingManager
    @Inject
    lateinit var appRepository: AppRepository
    @Inject
    lateinit var statisticsRepository: StatisticsStudyRepository
    @Inject
    lateinit var lessonRepository: LessonRepository
    @Inject
    lateinit var appLogManager: AppLogManager
    @Inject
    lateinit var appCrashlyticsManager: AppCrashlyticsManager

    private lateinit var audioManager: AudioManager
    private lateinit var focusRequest: AudioFocusRequest

    /**
     * Progress loop started by startOnPlayerUpdate and cancelled in onPause.
     */
    private var onPlayerUpdateIntervalJob: Job? = null
    /**
     * Only the newest database save is kept: saveUserActivity cancels an unfinished earlier job
     * before it launches a new one.
     */
    private var onSaveUserActivityJob: Job? = null
    /**
     * Periodic saveUserActivity loop; it is replaced on each start and cancelled in onPause.
     */
    private var onSaveUserActivityIntervalJob: Job? = null
    var part: PartEntity? = null
    var player: SimpleExoPlayer? = null
    /**
     * Lesson length in milliseconds. While it stays 0, seekTo clamps every position to 0 and
     * saveUserActivity skips savePartStudy.
     */
    var durationMillis = 0L
    /**
     * When set, the recorder saves the open interval even if less than 15 seconds have passed.
     */
    private var forceSaveXp = false
    /**
     * True when a transient focus loss paused active playback, so the next AUDIOFOCUS_GAIN resumes
     * it.
     */
    private var resumeAfterGain = false
    /**
     * True when play() got a delayed focus grant, so the later AUDIOFOCUS_GAIN starts playback.
     */
    private var playbackDelayed = false
    /**
     * The pending timer task from the last focus loss; play() and AUDIOFOCUS_GAIN cancel it.
     */
    private var focusLossRelease: TimerTask? = null
    /**
     * Used only as a monitor object by the synchronized blocks in play and onAudioFocusChange; its
     * suspend locking is never used.
     */
    private val focusLock = Mutex()
    var playerStatus: PlayerStatusEnum = PlayerStatusEnum.NONE
    var speedScale: Double = 1.0
    /**
     * Set by stop() while playing, so that onPause completes the stop once the pause has taken
     * effect.
     */
    private var stopAfterPause = false
    /**
     * Sentence bounds in seconds: an even index is a sentence start and the next odd index is its
     * end.
     */
    private var milestones: ArrayList<Float> = ArrayList()
    /**
     * The current position in milestones. It is moved by searchMileStoneIndex and the skip
     * methods, always through moveNextIndex and movePreviousIndex.
     */
    private var milestoneIndex: Int = 0
    /**
     * The last index emitted on mileStoneHighlight; -1 means none yet, so the first match is
     * always emitted.
     */
    private var lastSentMilestone: Int = -1

    var beforeReleasePosition: Long = 0
    /**
     * Resolved once per service instance on first use, and -1 when there is no account. saveXp
     * reads the account again on every call instead.
     */
    private val did: Long by lazy { accountManager.getAccount()?.did ?: -1L }
    /**
     * elapsedRealtime at which the open XP interval began; -1 means no interval is open.
     */
    private var xpStartRecordMillis = -1L
    /**
     * elapsedRealtime of the most recent recorder signal, used as the end point when the debounced
     * branch flushes.
     */
    private var xpLastEmitMillis = -1L

    private val binder = LocalBinder()

    private val playBackStateBuilder = PlaybackStateCompat.Builder()

    var mediaSessionCompat: MediaSessionCompat? = null

    /**
     * Accumulates title and artwork across calls, so each setMetadata call publishes everything
     * put so far.
     */
    internal val mediaMetadataBuilder = MediaMetadataCompat.Builder()

    private var mediaNotificationBuilder: MediaNotification.Companion.Builder? =
        null

    var repeatMode: RepeatModeEnum = RepeatModeEnum.OFF

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails or suspends, so callers signal without a
     * coroutine; the collector in onCreate does the time accounting.
     */
    private val _xpRecorder: MutableSharedFlow<Unit> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val xpRecorder = _xpRecorder.asSharedFlow()
    fun get_xpRecorder() = _xpRecorder

    /**
     * As a StateFlow, it keeps only the latest event and drops an emission equal to the current
     * value.
     */
    internal val _playerViewStateEvent = MutableStateFlow<Pair<PlayerViewEventEnum, Any>>(
        Pair(
            PlayerViewEventEnum.ON_NONE,
            Unit
        )
    )
    val playerViewStateEvent: StateFlow<Pair<PlayerViewEventEnum, Any>> = _playerViewStateEvent

    /**
     * Conflated like every StateFlow, so repeated ON_FINISH emissions reach collectors only once.
     */
    private val _playerFunctionEvent = MutableStateFlow(PlayerFunctionEventEnum.ON_NONE)
    val playerFunctionEvent: Flow<PlayerFunctionEventEnum> = _playerFunctionEvent

    /**
     * No replay and no buffer: when nothing is collecting, emitted positions are dropped.
     */
    private val _seekToPosition = MutableSharedFlow<Long>()
    val seekToPosition: SharedFlow<Long> = _seekToPosition

    private val _mileStoneHighlight = MutableSharedFlow<Int>()
    val mileStoneHighlight: SharedFlow<Int> = _mileStoneHighlight

    /**
     * Read once on first use, so a goal change made while the service is alive is not seen by
     * saveXp.
     */
    private val xpGoal by lazy { appSettingManager.getAppSetting().generalAppSetting.xpGoal }

    /**
     * Mirrors whether startForeground is in effect; updateNotification reads it to decide between
     * promoting the service and only reposting the notification.
     */
    private var serviceIsForeground = false

    /**
     * Lazy so the same instance is added in initialiseMediaPlayer and removed in stopPlayback;
     * removeListener needs that identical object.
     */
    private val playerListener: Player.Listener by lazy {
        PlayerListener(this)
    }

    private val pendingIntentPrevious by lazy {
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            this,
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        )
    }

    private val pendingIntentPlayPause by lazy {
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            this,
            PlaybackStateCompat.ACTION_PLAY_PAUSE
        )
    }

    private val pendingIntentNext by lazy {
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            this,
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        )
    }

    /**
     * Targets this service, where onStartCommand recognises REPEAT_MODE_ACTION and toggles the
     * repeat mode.
     */
    private val intentRepeatMode by lazy {
        Intent(this, PlayerService::class.java).also {
            it.action = REPEAT_MODE_ACTION
        }
    }

    /**
     * From Android 12, a PendingIntent must declare mutability, so FLAG_MUTABLE is added there;
     * older versions take FLAG_UPDATE_CURRENT alone.
     */
    private val pendingIntentRepeatModeFlag =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT

    private val pendingIntentRepeatMode by lazy {
        PendingIntent.getService(
            this, 1, intentRepeatMode, pendingIntentRepeatModeFlag
        )
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front instead of
     * stacking a new one when the notification is tapped.
     */
    private val contentIntent by lazy {
        val notificationIntent = Intent(this, MainActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP

        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT

        PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            flag
        )
    }

    companion object {
        const val LESSON_SUBSCRIBER = "LESSON_SUBSCRIBER"
        /**
         * After 30 seconds without a recorder signal, the debounced branch in onCreate flushes the
         * open interval.
         */
        private const val DEBOUNCE_XP_SAVE_MILLIS = 30_000L
        /**
         * One minute in milliseconds; it is the upper bound of the threshold in
         * isNeedToUpdateLastVisitTime.
         */
        private const val LIMIT_SAVING_DURATION_MILLI_SECOND = 60 * 1000
        /**
         * Integer division: 60000 / 60000 gives 1.
         */
        private const val LIMIT_SAVING_DURATION_MINUTE = LIMIT_SAVING_DURATION_MILLI_SECOND / 60000
        /**
         * Serves both as the minimum gap between XP saves in the recorder and as the period of the
         * saveUserActivity loop.
         */
        private const val INTERVAL_XP_SAVE_MILLIS = 15_000
        private const val REPEAT_MODE_ACTION = "RepeatMode"
    }

    override fun onCreate() {
        super.onCreate()
        // The ComponentName points media-button events at MediaButtonReceiver, which also builds
        // the previous, play/pause and next PendingIntents below.
        mediaSessionCompat =
            MediaSessionCompat(this, "eel", ComponentName(this, MediaButtonReceiver::class.java), null)
        mediaSessionCompat?.apply {
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            setCallback(mediaSessionCallback)
            setMetadata(mediaMetadataBuilder.build())
            isActive = true
        }

        mediaNotificationBuilder =
            MediaNotification.Companion.Builder(this, NotificationTypesEnum.MEDIA_PLAYER.channelId)
                .apply {
                    setSilent()
                    setWhen(0)
                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                }

        // The service goes foreground in onCreate, before any lesson is loaded, using a
        // notification whose actions are still empty.
        startForeground(
            NotificationTypesEnum.MEDIA_PLAYER.id,
            mediaNotificationBuilder!!.build().notification
        )
        serviceIsForeground = true
        appLogManager.sendLog("PlayerService", "${this::class.simpleName} started")
        // Each signal stamps xpLastEmitMillis. With no interval open, it opens one at now.
        // Otherwise, once more than 15 s have passed or forceSaveXp is set, the elapsed minutes
        // are saved and a new interval starts at now. Example: a start of 100000 ms and a signal
        // at 118000 ms give diff 18000, so t = 0.3 minutes is saved.
        xpRecorder
            .onEach {
                val now = SystemClock.elapsedRealtime()
                xpLastEmitMillis = now
                if (xpStartRecordMillis != -1L) {
                    val diff = now - xpStartRecordMillis
                    if (diff > INTERVAL_XP_SAVE_MILLIS || forceSaveXp) {
                        val t = (diff / 60000f)
                        ZLog.i("t=${t / 2},diffMillis=$diff,  now = $now, xpStartRecordMillis= $xpStartRecordMillis ", tag = "ffsdn323232df")
                        saveXp(t)
                        xpStartRecordMillis = now
                    }
                } else {
                    xpStartRecordMillis = now
                }
            }
            .debounce(DEBOUNCE_XP_SAVE_MILLIS)
            .onEach {
                appLogManager.sendLog(
                    "PlayerService",
                    "save the differences millis from last time until now after 30 seconds no interaction"
                )
                if (xpStartRecordMillis != -1L) {
                    val now = xpLastEmitMillis
                    val diffMillis = now - xpStartRecordMillis
                    val t = (diffMillis / 60000f)
                    ZLog.i("t=$t,diffMillis=$diffMillis,  now = $now, xpStartRecordMillis=$xpStartRecordMillis ", tag = "ffsdn323232df")
                    saveXp(t)
                    xpStartRecordMillis = -1L
                }
            }
            .launchIn(lifecycleScope)

        player?.videoScalingMode = C.VIDEO_SCALING_MODE_DEFAULT
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // AudioFocusRequest exists only from API 26; older versions use the listener form of
        // requestAudioFocus in play. Accepting delayed gain is why play must handle
        // AUDIOFOCUS_REQUEST_DELAYED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            focusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this@PlayerService)
                    .build()
        }

        // Actions are added in the fixed order repeat, previous, play/pause, next;
        // updateNotification depends on those positions.
        addNotificationActions()
        updateNotification()
    }

    /**
     * Needs a non-null player. It acts only while a recording window is open (lastRecordTime set
     * by onPlay and cleared to 0 by onPause) and then moves the window start to now. The IO job
     * uses the pid, duration and position captured beforehand, so a later lesson switch cannot
     * change them. It ends by signalling the XP recorder, and forces the save when a stop is
     * pending.
     */
    @Synchronized
    private fun saveUserActivity() {
        val now = SystemClock.elapsedRealtime()
        val currentPosition = player!!.currentPosition

        if (lastRecordTime != 0L && lastRecordTime <= now) {
            lastRecordTime = now

            val jobPid = part?.pid
            val jobDurationMillis = durationMillis
            onSaveUserActivityJob?.cancel()
            onSaveUserActivityJob = lifecycleScope.launch(Dispatchers.IO) {
                // A null part ends the job without saving anything.
                val partId = jobPid ?: return@launch
                updateLastVisitTime(partId, currentPosition)
                // Skipped while the duration is still 0, which also keeps savePartStudy from
                // dividing by zero.
                if (jobDurationMillis > 0) savePartStudy(currentPosition.toDouble(), jobDurationMillis, partId)
            }

            if (stopAfterPause) { // force saving xp before the service stops
                forceSaveXp = true
            }
            _xpRecorder.tryEmit(Unit)
        }

    }

    /**
     * Stores listen / total as the listened fraction for the part and the current did: it inserts
     * a row the first time and updates it afterwards. Example: 45000 ms listened of 180000 ms
     * stores 0.25. The default pid dereferences part, so calling without pid needs a loaded
     * lesson.
     */
    internal suspend fun savePartStudy(listen: Double, total: Long, pid: Long = part!!.pid) {
        val dao = appDatabase.partStudiesDao()
        val partStudy = dao.getByPartId(pid, did)

        if (partStudy == null) {
            val newPartStudy = PartStudiesEntity(pid, did, listen / total)
            dao.insert(newPartStudy)
        } else {
            dao.updateListenTime(pid, did, listen / total)
        }
    }

    /**
     * Only amounts strictly between 0 and 1 minute are written; anything else is logged and
     * dropped. The day row for today's ISO date and this account is inserted with diffMinute as
     * both study time and xp, or, when a row exists, a new entity with both values increased by
     * diffMinute is passed to insert.
     */
    private fun saveXp(diffMinute: Float) {
        if (diffMinute > 0 && diffMinute < 1) {
            lifecycleScope.launch(Dispatchers.IO) {
                val did = accountManager.getAccount()?.did ?: -1L
                val cal: Calendar = Calendar.getInstance()
                val today: Long = DateUtilImpl.calendarToIsoDate(cal)
                val dao = appDatabase.experienceDao()
                val todayXp =
                    dao.getSumAllDevicesExperiencesByDay(today)

                val pastDayExperience: ExperienceEntity? =
                    dao.get(today, did)
                // This device's study minutes for today, including the amount being saved now.
                val studyTimeToday =
                    if (pastDayExperience == null) diffMinute else diffMinute + pastDayExperience.studyTimeMinute

                if (pastDayExperience == null) dao.insert(
                    ExperienceEntity(
                        today,
                        did,
                        diffMinute,
                        diffMinute
                    )
                ) //-- insert if not exists
                else {
                    dao.insert(
                        ExperienceEntity(
                            today,
                            did,
                            pastDayExperience.studyTimeMinute + diffMinute,
                            pastDayExperience.xp + diffMinute
                        )
                    )
                } //-- else insert updated and increased
                // Both values come from the all-device sum read before the write, so the goal
                // branch fires only on the save that crosses xpGoal. Example: with a goal of 10, a
                // sum of 9.8 and diffMinute 0.3, newXp is 10.1 and the streak flags are set.
                val previousXp = todayXp?.xp ?: 0f
                val newXp = (todayXp?.xp ?: 0f) + diffMinute
                if (previousXp < xpGoal
                    && newXp >= xpGoal
                ) {  //reach its goal for the first time
                    appSettingManager.getAppSetting().userStreakShowedDate = today
                    appSettingManager.getAppSetting().userStreakNeedToShow = true
                    appLogManager.sendLog(
                        ::saveXp.name,
                        "congrats~!~!~! user reached its goal of '$xpGoal' by gaining $newXp xp from listening"
                    )
                }

                val currentLessonStatistics = statisticsRepository.getTodayStatisticsOrCreate()
                appLogManager.sendLog("PlayerService", "saveXp -today total xp changed from '$previousXp' to '$newXp' by listening '$diffMinute minutes'")
                // The streak notification flag is set once this device's study time reaches the
                // statistics goal, unless today equals App.lastStreakDayReminder.
                if (studyTimeToday >= currentLessonStatistics.xpGoal && today != App.lastStreakDayReminder) {
                    appRepository.setStreakNotification(true)
                }
            }
        } else {
            appLogManager.sendLog("PlayerService", "Danger-> saveXp - not saved a wrong number xp =$diffMinute (minutes)")
        }
    }

    /**
     * Rebuilds in place the two actions whose look depends on state (repeat at index 0, play/pause
     * at index 2), or adds the full set when the list is empty. Playing while not foreground
     * promotes the service; otherwise a paused service leaves foreground but keeps its
     * notification through stopForeground(false), and the notification is reposted under the same
     * id so the changes show.
     */
    @Synchronized
    fun updateNotification() {
        Log.i("ffsdn3009", "updateNotification - serviceIsForeground = ${serviceIsForeground} - playerStatus = $playerStatus")
        if (mediaNotificationBuilder?.mActions?.isEmpty() == true) {
            addNotificationActions()
        } else {
            mediaNotificationBuilder?.mActions?.removeAt(0)
            mediaNotificationBuilder?.mActions?.add(0, getRepeatAction())

            mediaNotificationBuilder?.mActions?.removeAt(2)
            mediaNotificationBuilder?.mActions?.add(2, getPlayPauseAction())
        }

        if (!serviceIsForeground && isPlaying()) {
            serviceIsForeground = true
            appLogManager.sendLog("PlayerService", "startForeground from service")
            startForeground(
                NotificationTypesEnum.MEDIA_PLAYER.id,
                mediaNotificationBuilder?.build()?.notification
            )
        } else {
            if (!isPlaying()) {
                stopForeground(false)
                serviceIsForeground = false
            }
            NotificationManagerCompat.from(applicationContext).notify(
                NotificationTypesEnum.MEDIA_PLAYER.id,
                mediaNotificationBuilder?.build()?.notification!!
            )
        }
    }

    /**
     * Every repeat mode other than OFF and LESSON shows the sentence icon.
     */
    private fun getCurrentRepeatIcon() = when (repeatMode) {
        RepeatModeEnum.OFF -> R.drawable.ic_media_repeat_off
        RepeatModeEnum.LESSON -> R.drawable.ic_media_repeat_lesson
        else -> R.drawable.ic_media_repeat_sentence
    }

    /**
     * Uses the action constant as its title; tapping it reaches this service through
     * pendingIntentRepeatMode.
     */
    private fun getRepeatAction() =
        NotificationCompat.Action(
            getCurrentRepeatIcon(),
            REPEAT_MODE_ACTION,
            pendingIntentRepeatMode
        )


    /**
     * Icon and label follow isPlaying, which means playerStatus rather than the player itself.
     */
    private fun getPlayPauseAction() = NotificationCompat.Action(
        if (this.isPlaying()) R.drawable.ic_media_pause else R.drawable.ic_media_play,
        if (this.isPlaying()) resources.getString(R.string.pause) else resources.getString(R.string.play),
        pendingIntentPlayPause
    )

    private fun getPreviousAction() = NotificationCompat.Action(
        R.drawable.ic_media_previous,
        resources.getString(R.string.previous),
        pendingIntentPrevious
    )

    private fun getNextAction() =
        NotificationCompat.Action(
            R.drawable.ic_media_next,
            resources.getString(R.string.next_sentence),
            pendingIntentNext
        )


    private fun addNotificationActions() {

        val actionRepeat = getRepeatAction()

        val actionPrevious = getPreviousAction()

        val actionPlayPause = getPlayPauseAction()

        val actionNext = getNextAction()

        mediaNotificationBuilder?.addAction(actionRepeat)
        mediaNotificationBuilder?.addAction(actionPrevious)
        mediaNotificationBuilder?.addAction(actionPlayPause)
        mediaNotificationBuilder?.addAction(actionNext)
        // Indices 1, 2 and 3 pick previous, play/pause and next in the order the actions were
        // added above.
        mediaNotificationBuilder?.setSmallActions(1, 2, 3)
        mediaNotificationBuilder?.setSmallIcon(R.drawable.icon_notify)
        mediaNotificationBuilder?.setContentIntent(contentIntent)
    }

    /**
     * Creates the player and attaches the listener only on the first call; later calls reuse them.
     * With isChangeMode true, the new uri replaces the media but keeps the playback position
     * (resetPosition is !isChangeMode), and part, state and metadata stay as they were. With
     * isChangeMode false it is a new lesson: the position is reset, per-lesson state is cleared,
     * and title and artwork are refreshed.
     */
    fun initialiseMediaPlayer(
        uri: Uri,
        part: PartEntity,
        rtlMode: Boolean,
        isChangeMode: Boolean
    ) {
        Log.i("ffsdn11", "new lesson init..isChangeMode = $isChangeMode")
        if (player == null) {
            player = SimpleExoPlayer.Builder(this).build()
            player?.apply {
                addListener(playerListener)
            }
        }

        // The channel description is refreshed on every call from the rtlMode variant of the
        // part's description.
        createNotificationChannel(part.descEntity.get(rtlMode)) // Channel ID
        player?.apply {
            //Initialising our media player
            setMediaItem(MediaItem.Builder().setUri(uri).build(), !isChangeMode)
            prepare()
        }
        if (!isChangeMode) {
            Log.i("ffsdn11", "new lesson init..=>${part.title.get(rtlMode)}")
            this.part = part
            reInitialiseVariables()
            mediaNotificationBuilder?.setContentTitle(part.title.get(rtlMode))
            mediaMetadataBuilder.putString(
                MediaMetadataCompat.METADATA_KEY_TITLE,
                part.title.get(rtlMode)
            )
            // A placeholder icon is set at once, so the session shows an icon before the thumbnail
            // arrives.
            mediaMetadataBuilder.putBitmap(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                BitmapFactory.decodeResource(resources, R.drawable.icon_notify)
            )
            mediaSessionCompat?.setMetadata(mediaMetadataBuilder.build())

            // Loads the square thumbnail at 100 by 100 with the app's request headers. When it is
            // ready, it becomes the display icon, the album art and the notification's large icon,
            // and the notification is reposted.
            GlideApp.with(applicationContext)
                .asBitmap()
                .load(AppGlideModule.getGlideUrlWithHeader(part.thumbnailUrlModel.square))
                .into(object : CustomTarget<Bitmap>(100, 100) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        mediaMetadataBuilder.putBitmap(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                            resource
                        )
                        mediaMetadataBuilder.putBitmap(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                            resource
                        )
                        mediaSessionCompat?.setMetadata(mediaMetadataBuilder.build())
                        mediaNotificationBuilder?.setLargeIcon(resource)
                        updateNotification()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

    }

    /**
     * Clears progress, repeat, focus and XP-window state so nothing carries over from the previous
     * lesson; milestones are left alone and come from initializeMileStones. Setting playWhenReady
     * to true makes the newly prepared item start as soon as it is ready.
     */
    private fun reInitialiseVariables() {
        isFinishCalled = false
        isLastVisitUpdated = false
        milestoneIndex = 0
        lastSentMilestone = -1
        durationMillis = 0L
        repeatMode = RepeatModeEnum.OFF
        resumeAfterGain = false
        playbackDelayed = false
        focusLossRelease = null
        playerStatus = PlayerStatusEnum.NONE
        stopAfterPause = false
        xpStartRecordMillis = -1L
        forceSaveXp = false
        player?.playWhenReady = true
    }

    /**
     * Replaces the list by reference. milestoneIndex is not reset here, only in
     * reInitialiseVariables.
     */
    fun initializeMileStones(mileStones: ArrayList<Float>) {
        this.milestones = mileStones
    }

    /**
     * While playing, the stop is deferred: stopAfterPause is set and pause() is called, and
     * onPause then saves progress and calls stopPlayback. Otherwise it stops at once, and a second
     * call with STOP already set does nothing.
     */
    fun stop() {
        if (isPlaying()) {
            stopAfterPause = true
            pause()
        } else if (playerStatus != PlayerStatusEnum.STOP) {
            playerStatus = PlayerStatusEnum.STOP
            stopPlayback()
        }
    }

    /**
     * Only clears playWhenReady; status, session and notification updates happen in onPause.
     */
    fun pause() {
        player?.playWhenReady = false
    }

    /**
     * Requests audio focus first, and playback starts only on GRANTED. DELAYED sets
     * playbackDelayed so the later AUDIOFOCUS_GAIN callback starts playback; a failed request
     * changes nothing. Both handled results cancel any pending focus-loss task, so an earlier loss
     * cannot stop playback or clear flags after the user resumes.
     */
    fun play() {
        Log.i("ffsdn3009", "play")
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            audioManager.requestAudioFocus(focusRequest)
        else
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                this@PlayerService,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )

        // Holds the same monitor as onAudioFocusChange, so a focus callback cannot interleave with
        // these flag changes.
        synchronized(focusLock) {
            when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    playbackDelayed = true
                    focusLossRelease?.cancel()
                }
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    focusLossRelease?.cancel()
                    startPlayback()
                }
            }
        }

    }

    /**
     * Registers the noisy receiver, reporting any failure to Sentry, and marks the session as
     * playing. It then tells the view, opens the recording window by setting lastRecordTime to
     * now, refreshes the notification and starts the update loops.
     */
    @Synchronized
    internal fun onPlay() {
        appLogManager.sendLog("PlayerService", "ON_PLAY, ${part?.pid}(${part?.title?.fa})")
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        try {
            registerReceiver(noisyReceiver, intentFilter)
        } catch (e: Exception) {
            Sentry.captureException(e)
        }
        updateSessionCompatPlayBack(PlaybackStateCompat.STATE_PLAYING)

        lifecycleScope.launch { _playerViewStateEvent.emit(Pair(PlayerViewEventEnum.ON_PLAY_PAUSE, true)) }
        lastRecordTime = SystemClock.elapsedRealtime()
        updateNotification()
        startOnPlayerUpdate()
    }



    /**
     * Cancels both loops, saves the interval up to now, and only then sets lastRecordTime to 0, so
     * later saveUserActivity calls such as the one in setSpeed do nothing until onPlay. Clearing
     * the time first would skip this last save. A stop requested through stop() completes here.
     */
    @Synchronized
    internal fun onPause() {
        appLogManager.sendLog("PlayerService", "ON_PAUSE, ${part?.pid}(${part?.title?.get(true)})")
        onSaveUserActivityIntervalJob?.cancel()
       onPlayerUpdateIntervalJob?.cancel()
        saveUserActivity()
        lastRecordTime = 0L
        updateSessionCompatPlayBack(PlaybackStateCompat.STATE_PAUSED)
        updateNotification()
        if (stopAfterPause) {
            stopAfterPause = false
            stopPlayback()
        }
    }

    /**
     * Updates the milestone while the player still exists, then detaches the listener before
     * releasing the player so no callbacks arrive for it. The view receives ON_FINISH, focus is
     * abandoned, the notification is removed and the service asks to stop. The final recorder
     * signal with forceSaveXp set makes the collector save the open interval whatever its length.
     */
    @Synchronized
    private fun stopPlayback() {
        Log.i("ffsdn3009", "onStop")
        try {
            onChangeMilestone()

            player?.removeListener(playerListener)
            player?.stop()
            player?.release()
            player = null
            mediaSessionCompat?.isActive = false

            lifecycleScope.launch {
                _playerViewStateEvent.emit(Pair(PlayerViewEventEnum.ON_FINISH, true))
                _playerFunctionEvent.emit(PlayerFunctionEventEnum.ON_FINISH)
            }
            updateSessionCompatPlayBack(PlaybackStateCompat.STATE_STOPPED)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                audioManager.abandonAudioFocusRequest(focusRequest)
            else
                audioManager.abandonAudioFocus(this@PlayerService)

            this.serviceIsForeground = false
            cancelNotification()
            stopForeground(true) // Set bit to true so that the notification is removed
            stopSelf() // stop the service
            if (!forceSaveXp) {
                forceSaveXp = true
                _xpRecorder.tryEmit(Unit)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.captureException(e)
            return
        }
        // Runs only after the main block has finished; errors from unregistering, for example when
        // the receiver was never registered, are ignored.
        try {
            unregisterReceiver(noisyReceiver)
        } catch (e: Exception) {

        }
    }

    /**
     * The notification's repeat action arrives as a service intent with REPEAT_MODE_ACTION. Every
     * other non-null intent goes to MediaButtonReceiver.handleIntent, which passes media key
     * events to mediaSessionCallback. START_NOT_STICKY means the system does not recreate the
     * service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i("ffsdn3009", "onStartCommand - ${intent?.action} ")
        if (intent != null) {
            if (intent.action != null && intent.action == REPEAT_MODE_ACTION) {
                toggleRepeatMode()
            } else {
                MediaButtonReceiver.handleIntent(mediaSessionCompat, intent)
            }
        }
        super.onStartCommand(intent, flags, startId)
        return START_NOT_STICKY
    }

    private fun cancelNotification() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NotificationTypesEnum.MEDIA_PLAYER.id)
    }

    /**
     * Chooses between pause and play from playerStatus, so play() still requests focus before
     * anything starts.
     */
    fun togglePlay() {
        Log.i("ffsdn3009", "pauseAndNavigate- playerStatus =${this.playerStatus}")
        if (this.isPlaying())
            this.pause()
        else
            this.play()
    }

    /**
     * Saves the interval first, so time heard at the old speed is recorded before the change;
     * pitch stays at 1.
     */
    fun setSpeed(speed: Float) {
        saveUserActivity()
        speedScale = speed.toDouble()
        val playBackParameter = PlaybackParameters(speed, 1f)
        player?.playbackParameters = playBackParameter
    }

    /**
     * super.onBind lets LifecycleService dispatch its lifecycle event; the binder then hands this
     * instance to clients in the same process.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * When playing, stop() only pauses and leaves completion to onPause. The session is released
     * and the notification cancelled in either case.
     */
    override fun onDestroy() {
        Log.i("ffsdn3009", "player service onDestroy ")
        stop()
        mediaSessionCompat?.release()
        cancelNotification()
        appLogManager.sendLog("PlayerService", "player service Destroyed")
        super.onDestroy()
    }

    /**
     * Reacts to the system's audio-becoming-noisy broadcast, for example when headphones
     * disconnect. It only clears playWhenReady and leaves the rest to the pause path.
     */
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            player?.playWhenReady = false
        }
    }


    /**
     * Notification channels exist only from API 26. Creating a channel with an existing id updates
     * its name and description, so each lesson can set its own description.
     */
    private fun createNotificationChannel(desc: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.media_player_channel)
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val channel = NotificationChannel(
                NotificationTypesEnum.MEDIA_PLAYER.channelId,
                name,
                importance
            )
            channel.description = desc

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }


    }

    /**
     * Runs only when playerStatus is PLAYING. Two Main-thread loops then run until that changes.
     * The first emits progress every 100 ms and updates milestones each pass; for example, a
     * duration of 185400 ms and a position of 12345 ms give time 185 and currentSecond 12.345. The
     * second calls saveUserActivity every 15 s, starting immediately. When not playing, it updates
     * the milestone once and emits a zeroed status.
     */
    private fun startOnPlayerUpdate() {
        if (isPlaying()) {
            onPlayerUpdateIntervalJob = lifecycleScope.launch(Dispatchers.Main) {
                while (isPlaying()) {
                    val position = player?.currentPosition?.toFloat() ?: continue
                    val time = (durationMillis / 1000).toInt()
                    val currentSecond = position / 1000f

                    onChangeMilestone()

                    _playerViewStateEvent.emit(
                        Pair(
                            PlayerViewEventEnum.ON_PLAYING_UPDATE,
                            PlayerStatusModel(true, time, currentSecond, repeatMode)
                        )
                    )
                    withContext(Dispatchers.IO) {
                        delay(100)
                    }
                }
            }

            onSaveUserActivityIntervalJob?.cancel()
            onSaveUserActivityIntervalJob = lifecycleScope.launch(Dispatchers.Main) {
                while (isPlaying()) {
                    Log.i("ffsdn18", "recordUserStudy")

                    saveUserActivity()

                    withContext(Dispatchers.IO) {
                        delay(INTERVAL_XP_SAVE_MILLIS.toLong())
                    }

                }
            }
        } else {
            onChangeMilestone()
            lifecycleScope.launch {
                _playerViewStateEvent.emit(
                    Pair(
                        PlayerViewEventEnum.ON_PLAYING_UPDATE,
                        PlayerStatusModel(false, 0, 0f)
                    )
                )
            }
        }
    }


    /**
     * Start of the open recording window in elapsedRealtime milliseconds, where 0 means closed. It
     * is set by onPlay, advanced by saveUserActivity and cleared by onPause.
     */
    var lastRecordTime = 0L

    /**
     * Clamps to the range 0..durationMillis before seeking: -300 seeks to 0, and with a duration
     * of 60000, 75000 seeks to 60000. The seekToPosition flow receives the argument exactly as
     * given, not the clamped value.
     */
    fun seekTo(p: Long) {
        var position = if (p < 0) 0L else p
        if (position > durationMillis) {
            position = durationMillis
        }
        player?.seekTo(position)
        lifecycleScope.launch { _seekToPosition.emit(p) }
    }

    /**
     * The session state here comes from playWhenReady, not from playerStatus.
     */
    internal fun onSeek() {
        onChangeMilestone()
        updateSessionCompatPlayBack(if (player?.playWhenReady == true) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
    }


    /**
     * Moves to the next enum constant by ordinal and wraps to the first after the last. Only
     * LESSON maps to the player's REPEAT_MODE_ONE; sentence repeat is done by seeking in
     * searchMileStoneIndex, so the player stays on REPEAT_MODE_OFF for it.
     */
    fun toggleRepeatMode() {
        val currentRepeat = repeatMode

        val nextIndex = (currentRepeat.ordinal + 1) % RepeatModeEnum.values().size
        repeatMode = RepeatModeEnum.values()[nextIndex]
        if (repeatMode == RepeatModeEnum.LESSON) player?.repeatMode = Player.REPEAT_MODE_ONE
        else player?.repeatMode = Player.REPEAT_MODE_OFF
        appLogManager.sendLog("PlayerService", "toggleRepeatMode, ${currentRepeat.name} =to=> ${repeatMode.name}")

        updateNotification()
        lifecycleScope.launch { _playerViewStateEvent.emit(Pair(PlayerViewEventEnum.ON_REPEAT_MODE_CHANGE, repeatMode)) }
    }


    /**
     * Always offered; play or pause is added according to the state.
     */
    private val playBackStateDefaultActions =
        PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_PLAY_PAUSE


    /**
     * The position is contentPosition, or unknown when there is no player. A speed of 1 is
     * reported only for STATE_PLAYING, so controllers advance the position only then.
     */
    internal fun updateSessionCompatPlayBack(state: Int) {
        when (state) {
            PlaybackStateCompat.STATE_PAUSED -> playBackStateBuilder.setActions(
                playBackStateDefaultActions or PlaybackStateCompat.ACTION_PLAY
            )
            PlaybackStateCompat.STATE_PLAYING -> playBackStateBuilder.setActions(
                playBackStateDefaultActions or PlaybackStateCompat.ACTION_PAUSE
            )
            else -> playBackStateBuilder.setActions(playBackStateDefaultActions)
        }

        playBackStateBuilder.setState(
            state,
            player?.contentPosition ?: PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
            if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f
        )

        mediaSessionCompat?.setPlaybackState(playBackStateBuilder.build())
    }

    /**
     * GAIN cancels the pending task, resumes playback when a transient loss paused it or a delayed
     * grant is waiting, restores the volume after ducking, and clears both flags. LOSS pauses
     * playback and schedules a full stop after 30 s unless a GAIN or play() cancels it first.
     * TRANSIENT remembers whether playback was wanted, then pauses, and after 50 s forgets it so a
     * late gain does not resume. CAN_DUCK halves the volume until the next GAIN.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        synchronized(focusLock) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    Log.i("ffsdn23","AUDIO FOCUS_GAIN")
                    focusLossRelease?.cancel()
                    if (resumeAfterGain || playbackDelayed) {
                        startPlayback()
                    }
                    player?.volume = 1f
                    resumeAfterGain = false
                    playbackDelayed = false
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    resumeAfterGain = false
                    playbackDelayed = false
                    Log.i("ffsdn23","AUDIO FOCUS_LOSS")
                    player?.playWhenReady = false
                    focusLossRelease?.cancel()
                    val timer = Timer("focus loss release")
                    val task = object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the Timer's own thread, so stop() is posted to the
                            // main thread through lifecycleScope.
                            lifecycleScope.launch(Dispatchers.Main) {
                                stop()
                            }
                        }
                    }
                    timer.schedule(task, 30_000L)
                    focusLossRelease = task
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Log.i("ffsdn23","AUDIO FOCUS_LOSS_TRANSIENT")
                    resumeAfterGain = player?.playWhenReady ?: false
                    playbackDelayed = false
                    pause()
                    val timer = Timer("focus loss release")
                    val task = object : TimerTask() {
                        override fun run() {
                            resumeAfterGain = false
                        }
                    }
                    timer.schedule(task, 50_000L)
                    focusLossRelease = task
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    Log.i("ffsdn23","AUDIO FOCUS_LOSS_TRANSIENT_CAN_DUCK")
                    player?.volume = 0.5f
                }
            }
        }
    }

    /**
     * Returns silently without a player. It reactivates the session, which stopPlayback
     * deactivates.
     */
    private fun startPlayback() {
        val player = this.player ?: return
        player.playWhenReady = true
        mediaSessionCompat?.isActive = true
        updateSessionCompatPlayBack(PlaybackStateCompat.STATE_PLAYING)
    }

    /**
     * Hands the running service instance to clients that bind in the same process.
     */
    inner class LocalBinder : Binder() {
        init {
            Log.i("ffsdn22assacx", "LocalBinder")
        }

        val service: PlayerService
            get() = this@PlayerService
    }


    /**
     * Session transport controls reach the same public methods as the in-app controls; next and
     * previous map to milestone navigation.
     */
    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            super.onPlay()
            play()
        }

        override fun onPause() {
            super.onPause()
            pause()
        }

        override fun onStop() {
            super.onStop()
            stop()
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            seekTo(pos)
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            skipToNextMileStone()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            skipToPreviousMileStone()
        }

    }

    /**
     * Called from the IO save job. Runs at most once per lesson, because the first emission of the
     * repository flow sets isLastVisitUpdated, which only reInitialiseVariables resets. Failures
     * go to Sentry.
     */
    internal fun updateLastVisitTime(partId: Long, currentPositionMillis: Long) {
        if (isNeedToUpdateLastVisitTime(currentPositionMillis, durationMillis)) {
            lessonRepository.updateAllParentsVisitTime(partId)
                .onEach {
                    isLastVisitUpdated = true
                    appLogManager.sendLog(
                        "PlayerService",
                        "last Visit of lesson(${part!!.title.fa}-${part!!.pid}) has updated"
                    )
                }.catch {
                    Sentry.captureException(it)
                }.launchIn(lifecycleScope)
        }
    }

    /**
     * True once the position passes the smaller of one minute and 5% of the duration. Example:
     * 600000 ms gives min(60000, 30000) = 30000, so from 30 s; 2000000 ms gives 60000, so from one
     * minute.
     */
    private fun isNeedToUpdateLastVisitTime(
        currentPositionMillis: Long,
        durationMillis: Long
    ): Boolean {
        return minOf(
            LIMIT_SAVING_DURATION_MILLI_SECOND.toFloat(),
            durationMillis * 5 / 100f
        ) <= currentPositionMillis && !isLastVisitUpdated
    }

    /**
     * Returns -1 when there are no milestones. In sentence repeat at an even index, leaving the
     * sentence in either direction seeks back to 1 ms after its start and keeps the index.
     * Otherwise the index walks forward or back until it matches the position.
     */
    private fun searchMileStoneIndex(
        playerPosition: Float,
        playerDuration: Long,
        repeatMode: RepeatModeEnum?
    ): Int {
        if (this.milestones.isEmpty()) return -1
        if (repeatMode == RepeatModeEnum.SENTENCE && milestoneIndex % 2 == 0) { // repeat the sentence
            val currentMinRang = milestones[milestoneIndex]
            var currentMaxRang = milestones[milestoneIndex + 1]
            val contentDuration = playerDuration / 1000f
            // Example: for a 60 s lesson and a last sentence ending at 59.8, 59.8 + 0.4 >= 60, so
            // the end moves to 59.6 and the loop triggers before playback ends.
            if (currentMaxRang + 0.4f >= contentDuration) // if current sentence was last sentence of lesson
                currentMaxRang = contentDuration - 0.4f
            if (playerPosition >= currentMaxRang) {
                seekTo((currentMinRang * 1000).toLong() + 1)
                return milestoneIndex
            }
            // Seeking more than 0.1 s before the sentence start also snaps back into the sentence.
            if (playerPosition < (currentMinRang - 0.1)) {
                seekTo((currentMinRang * 1000).toLong() + 1)
                return milestoneIndex
            }
        }
        // Example: milestones [0, 2.5, 3, 6] at position 4.0 from index 0: 2.5 < 4 moves to 1, 3 <
        // 4 moves to 2, and 6 < 4 fails, so the index stays at 2.
        while (milestoneIndex < milestones.lastIndex && milestones[milestoneIndex + 1] < playerPosition) {
            moveNextIndex(1)
        }
        while (milestoneIndex > 0 && milestones[milestoneIndex] > playerPosition) {
            movePreviousIndex(1)
        }
        return milestoneIndex
    }

    /**
     * Emits a highlight only when the found index differs from the last one sent; -1 emits nothing
     * and leaves lastSentMilestone unchanged.
     */
    private fun onChangeMilestone() {
        player?.let {
            val playerPosition = it.currentPosition / 1000f
            val milestoneId =
                searchMileStoneIndex(playerPosition, durationMillis, repeatMode)
            if (milestoneId >= 0) {
                if (lastSentMilestone != milestoneId)
                    lifecycleScope.launch {
                        _mileStoneHighlight.emit(milestoneId)
                    }
                lastSentMilestone = milestoneId
            }
        }
    }

    /**
     * Without milestones it jumps 5 s ahead. Otherwise it moves to the next sentence start (an
     * even index) and does nothing on the last sentence. Example: with 6 milestones at index 2 it
     * goes to 4; at index 4, 4 + 2 < 6 fails and it returns.
     */
    fun skipToNextMileStone() {
        val player = this.player ?: return
        var position = player.currentPosition.toInt()
        if (milestones.isEmpty()) position += 5000 else {
            if (!isNotLastSentence()) return
            if (milestoneIndex % 2 == 0) moveNextIndex(2)
            else moveNextIndex(1)
            position = (milestones[milestoneIndex] * 1000).toInt()
        }
        seekTo(position.toLong())
    }

    /**
     * Without milestones it jumps 5 s back, and seekTo clamps at 0. Otherwise, more than 1.2 s
     * into a sentence restarts it, and any earlier point moves to the previous sentence start.
     * Example: a start of 12.0 s with a position of 13500 ms gives 1500 > 1200, so it seeks to
     * 12000; at 12800 ms it goes to the previous sentence.
     */
    fun skipToPreviousMileStone() {
        val player = this.player ?: return
        var position = player.currentPosition.toInt()
        if (milestones.isEmpty()) position -= 5000 else {

            //if you were playing a sentence, it returns to the beginning of it
            if (milestoneIndex % 2 == 0 && (position - milestones[milestoneIndex] * 1000 > 1200f)) {
                position = (milestones[milestoneIndex] * 1000).toInt()

                //otherwise, it goes back to the previous sentence
            } else {
                if (!isNotFirstSentence()) return
                if (milestoneIndex % 2 == 0) movePreviousIndex(2)
                else movePreviousIndex(1)
                position = (milestones[milestoneIndex] * 1000).toInt()
            }
        }
        seekTo(position.toLong())
    }

    private fun isNotFirstSentence() = milestoneIndex - 2 >= 0

    private fun isNotLastSentence() = (milestoneIndex + 2) < milestones.size

    private fun moveNextIndex(amount: Int) {
        milestoneIndex += amount
    }

    private fun movePreviousIndex(amount: Int) {
        milestoneIndex -= amount
    }

    /**
     * Pairs with a new Any(), which never equals the current value, so the StateFlow emits ON_NONE
     * even if it already holds ON_NONE.
     */
    fun setNoneState() {
        lifecycleScope.launch {
            _playerViewStateEvent.emit(Pair(PlayerViewEventEnum.ON_NONE, Any()))
        }
    }

    /**
     * Reads playerStatus rather than the player, so it can differ from playWhenReady.
     */
    fun isPlaying() = playerStatus == PlayerStatusEnum.PLAYING

    /**
     * The base context passes through Utils.changeContextLocale before it is attached, so
     * getString and resources in this service resolve against the returned context.
     */
    override fun attachBaseContext(newBase: Context) {

        val changeContextLocale = Utils.changeContextLocale(newBase)
        super.attachBaseContext(changeContextLocale)
    }
}
