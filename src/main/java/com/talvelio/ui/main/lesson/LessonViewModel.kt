/*
 * Drives the lesson screen: it opens a session for the saved part, loads the lesson content and
 * runs a staged pipeline that fetches the transcript and the media before playback. In init, the
 * view model subscribes to the stage orchestrator's pending stages. For each emitted list it calls
 * runBackgroundStage, which dispatches to getLessonContent, downloadText, initLessonTextContent,
 * downloadMedia or prepareMediaPartModel; each of these starts and ends its own stage. The stages
 * share lessonDownloadQueueStatus, a map from URL to file type and on-device status:
 * getLessonContent fills it and the download stages read and update it. It also builds the styled
 * transcript, handles word lookups and word styles, auto-scroll and analytics, and turns player
 * errors into PlaybackError values whose retry restarts the pipeline at PREPARE_MEDIA_PART_MODEL.
 */
package com.talvelio.ui.main.lesson

import android.net.Uri
import android.os.SystemClock
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import animateScrollToItem
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Priority
import com.talvelio.R
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.enums.WordBackgroundEnum
import com.talvelio.data.enums.WordUnderlineEnum
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LessonAnnotatedTextModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.LessonTextContentModel
import com.talvelio.data.models.MediaInfo
import com.talvelio.data.models.PlaybackError
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.data.models.SentenceModel
import com.talvelio.data.models.WordStyleModel
import com.talvelio.data.repository.AppRepository
import com.talvelio.data.repository.ConnectivityMonitor
import com.talvelio.data.repository.EnergyDebitUnconfirmedException
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.repository.SessionAnalytics
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.data.source.local.entities.AudioContentEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.VideoContentEntity
import com.talvelio.domain.usecase.ConvertToFullPartUrlUseCase
import com.talvelio.domain.usecase.LessonOrientationUseCase
import com.talvelio.service.downloader.PartDownloadRequest
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.service.lessonPlayer.microManagers.LessonStageOrchestrator
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.delegate.lazyState
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.fileUtil.FileUtil.ResourceExistsStatus
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.player.MediaPlayerHelper
import com.talvelio.tools.utils.player.playbackSpeedOrDefault
import com.talvelio.ui.main.lesson.states.CommonStateModel
import com.talvelio.ui.main.lesson.states.DefaultScreenStateModel
import com.talvelio.ui.main.lesson.states.MediaPlayerStateModel
import com.talvelio.ui.main.lesson.states.NextLessonPreviewStateModel
import com.talvelio.ui.main.lesson.states.SoundBrightnessStateModel
import com.talvelio.ui.theme.calibri
import com.talvelio.ui.theme.helveticaNeueMedium
import com.talvelio.ui.theme.iranSansMedium
import com.talvelio.ui.theme.nazanin
import com.talvelio.usecase.ImageLoaderManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.appSettingManager.EnglishFontSize
import com.talvelio.usecase.appSettingManager.EnglishLessonFont
import com.talvelio.usecase.appSettingManager.FarsiLessonFont
import com.talvelio.usecase.appSettingManager.PersianFontSize
import com.talvelio.usecase.appSettingManager.PlayerPreferred
import com.talvelio.usecase.appSettingManager.ScrollMode
import com.talvelio.usecase.appSettingManager.TranslateVisualMode
import com.talvelio.usecase.downloadManager.DownloadManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Hilt view model whose SavedStateHandle carries the keys "pid", "lessonTip", "parentTitle",
 * "sessionLaunchPart", "sessionLaunchId" and "continuingPlaybackAccount". Because these keys live
 * in the saved state, a recreated screen reopens the same part with the same launch.
 */
@HiltViewModel
class LessonViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    val downloadManager: DownloadManager,
    val repository: LessonRepository,
    val partRepository: PartRepository,
    val appRepository: AppRepository,
    val fileUtil: FileUtil,
    val appSettingManager: AppSettingManager,
    val leitnerRepository: LeitnerRepository,
    val imageLoader: ImageLoaderManager,
    val lessonOrientationUseCase: LessonOrientationUseCase,
    val convertToFullPartUrlUseCase: ConvertToFullPartUrlUseCase,
    private val sessionAnalytics: SessionAnalytics,
    private val connectivityMonitor: ConnectivityMonitor
) : BaseViewModel() {

    /**
     * Launch id of the lesson analytics session that is open now. It is null for tips and AI
     * chats. getLessonContent closes it when the launch changes, and onCleared closes it when the
     * view model goes away.
     */
    private var activeLessonLaunchId: String? = null

    /**
     * Pairs the tip result with the elapsedRealtime reading taken just before the tip was opened,
     * so that trackLessonTipClosed can report how many seconds the tip was shown.
     */
    private data class OpenedTip(
        val access: SessionOpenResult.TipOpened,
        val startedAt: Long
    )

    /**
     * Set only while it is null, so a reload does not restart the tip timer. trackLessonTipClosed
     * clears it, so each tip duration is reported at most once.
     */
    private var activeTip: OpenedTip? = null

    internal fun isOffline(): Boolean = !connectivityMonitor.isOnline()

    /**
     * False while the access is null or is any result other than Opened. A true value also makes
     * getLessonContent recompute playMode and makes its catch report OfflineUnavailable.
     */
    private fun isLocalPlayback(): Boolean =
        (_sessionAccess.value as? SessionOpenResult.Opened)?.playback?.localOnly == true

    /** Whether this session should only use files already on the device (offline mode). */
    internal val useLocalFilesOnly: Boolean
        get() = isLocalPlayback() || isOffline()

    /** Set when the session should be reopened once the user comes back. */
    private var retryAfterPlans = false

    /**
     * Marks the session to be reopened when the user returns from the plans flow.
     */
    fun retrySessionOnReturn() {
        retryAfterPlans = true
    }

    /**
     * Retries only when the plans flag is set and a result is already published. The flag is
     * cleared first, so coming back a second time does not reopen the session again.
     */
    fun resumeSessionAfterPlans() {
        if (retryAfterPlans && _sessionAccess.value != null) {
            retryAfterPlans = false
            retrySession()
        }
    }

    /** Reopen the session unless it is already being loaded. */
    fun retrySession() {
        // Clearing the access hides the earlier result while the stages restart from the first
        // one. The isActive guard here, and the same guard in getLessonContent, keep a second load
        // from starting while one is still running.
        if (contentJob?.isActive == true) return
        _sessionAccess.value = null
        lessonOrchestrator.startFromFirst()
        getLessonContent()
    }

    /** True when this screen was opened as a lesson tip. */
    fun isLessonTip(): Boolean = savedStateHandle.get<Boolean>("lessonTip") == true

    /**
     * Reuses the saved launch id only when it belongs to the same part; otherwise it saves a fresh
     * random id. Example: the saved part is 7 with id "a". A call with 7 returns "a". A call with
     * 9 returns a new UUID and overwrites both keys.
     */
    fun sessionLaunchId(partId: Long): String {
        val savedPartId = savedStateHandle.get<Long?>("sessionLaunchPart")
        val savedLaunchId = savedStateHandle.get<String?>("sessionLaunchId")
        if (savedPartId == partId && savedLaunchId != null) return savedLaunchId
        return java.util.UUID.randomUUID().toString().also {
            savedStateHandle["sessionLaunchPart"] = partId
            savedStateHandle["sessionLaunchId"] = it
        }
    }

    /**
     * Does nothing unless the current access is Opened and carries playback data.
     */
    internal fun startMediacastPracticeAnalytics(launchId: String) {
        val playback = (_sessionAccess.value as? SessionOpenResult.Opened)?.playback ?: return
        repository.startMediacastPracticeAnalytics(playback, launchId)
    }

    /**
     * Uses integer division on elapsed milliseconds. Example: a tip opened at 10000 and closed at
     * 72500 gives 62500 / 1000 = 62 seconds. Nothing is reported when no tip is open.
     */
    internal fun trackLessonTipClosed() {
        val tip = activeTip ?: return
        activeTip = null
        val seconds = ((SystemClock.elapsedRealtime() - tip.startedAt) / 1000).toInt()
        sessionAnalytics.relatedLessonTip(tip.access, seconds)
    }

    /** Reports that a hint was viewed for the given word. */
    internal fun trackHintViewed(word: String) {
        // Tip results report from their own fields. Opened results report from their activity
        // metadata and are skipped when there is no activity. Every other state, including null,
        // reports nothing.
        when (val state = _sessionAccess.value) {
            is SessionOpenResult.TipOpened -> sessionAnalytics.hintViewed(
                accountUid = state.accountUid,
                course = state.course,
                parentCourseTitle = state.parentCourseTitle,
                word = word
            )

            is SessionOpenResult.Opened -> state.activity?.let {
                sessionAnalytics.hintViewed(
                    accountUid = it.accountUid,
                    course = it.metadata.course,
                    parentCourseTitle = it.metadata.parentCourseTitle,
                    word = word
                )
            }

            else -> Unit
        }
    }

    /**
     * Closes the analytics session of the current launch, if any, before the view model's scope is
     * cancelled.
     */
    override fun onCleared() {
        activeLessonLaunchId?.let { repository.closeSessionAnalytics(it) }
        super.onCleared()
    }

    /**
     * snapshotFlow emits the current value first and then each change. So block runs at once if
     * the sheet is already closed, and runs again on every later close for as long as
     * viewModelScope lives, because the collector never stops.
     */
    fun runAfterCloseBottomSheet(block: () -> Unit) {
        viewModelScope.launch {
            snapshotFlow { commonStateModel.isOpenWordBottomSheet.value }
                .onEach { isOpen ->
                    if (!isOpen) {
                        block()
                    }
                }.collect()
        }
    }

    /** Set when the player reported an error; cleared when a download stage starts. */
    @Volatile
    var errorMode: Boolean = false

    var isFragmentDestroyed: Boolean = false

    /**
     * Null means that no result has been published yet, for example while loading. Its value feeds
     * isLocalPlayback and useLocalFilesOnly, and OfflineUnavailable makes runBackgroundStage skip
     * every stage.
     */
    internal val _sessionAccess = MutableStateFlow<SessionOpenResult?>(null)
    val sessionAccess: StateFlow<SessionOpenResult?> = _sessionAccess.asStateFlow()

    /**
     * Reset to false when the service hands over a new part and when the screen switches to
     * reader-only mode.
     */
    @Volatile
    var lastIsPlayingStatus: Boolean = false

    /**
     * -1 means no sentence is highlighted, and scrollToPosition ignores negative positions. The
     * same index selects entries in lessonTextContentModelList and lessonAnnotatedTextList.
     */
    val currentSentenceIndex: MutableStateFlow<Int> = MutableStateFlow(-1)

    var sentenceMileStoneIndices: List<Int>? = null

    var mileStoneSeconds: List<Float>? = null

    /**
     * Counts the silent restarts after HTTP 403 stream errors in handlePlayerError; from the
     * fourth such error on, a dialog is shown instead.
     */
    var streamErrorCount: Int = 0

    val lessonOrchestrator: LessonStageOrchestrator by lazy { LessonStageOrchestrator() }
    private val pendingStages: StateFlow<List<LessonStageOrchestrator.LessonStage>>
        get() = lessonOrchestrator.pendingStages

    /**
     * Maps each lesson file URL to its file type and current status. getLessonContent clears it,
     * updateLocalStatusMap fills it, and the download stages, setLessonItemExistStatus and
     * reloadJsonLessonFile change only the status half of existing entries.
     */
    val lessonDownloadQueueStatus =
        HashMap<String, Pair<FileUtil.FileType, FileUtil.ResourceExistsStatus>>()

    /**
     * derivedStateOf recomputes the text only when the seek progress or the seek maximum state
     * changes.
     */
    val currentTimeState = derivedStateOf {
        DateUtilImpl.secondToReadableFormatTime(
            false,
            mediaPlayerStateModel.seekBarProgressState.value.toInt(),
            mediaPlayerStateModel.seekBarMaxState.value.toInt()
        )
    }

    /**
     * Formats the total duration by passing 0 as progress and the seek maximum as the length.
     */
    val durationTimeState = derivedStateOf {
        DateUtilImpl.secondToReadableFormatTime(
            true,
            0,
            mediaPlayerStateModel.seekBarMaxState.value.toInt()
        )
    }

    private val _sayTTsError = MutableSharedFlow<String>()
    val sayTTsError: SharedFlow<String>
        get() = _sayTTsError

    /**
     * Held as a StateFlow, so a new collector receives the latest error at once. Each
     * handlePlayerError branch replaces it with a new PlaybackError.
     */
    private val _playbackError = MutableStateFlow<PlaybackError?>(null)
    val playbackError: SharedFlow<PlaybackError?>
        get() = _playbackError

    /**
     * Has no replay or buffer, so an emit while nobody collects is dropped, and emit suspends
     * until the current collectors have taken the value.
     */
    private val _selectedWordData = MutableSharedFlow<LeitnerWordModel>()
    val selectedWordData: SharedFlow<LeitnerWordModel>
        get() = _selectedWordData
    /**
     * Cancelled before each new lookup in detectSelectedWord, so only the most recent word tap can
     * emit a result.
     */
    private var wordSelectionJob: Job? = null

    val showConvertWordsToKnownConfirmDialog = mutableStateOf(false)
    /**
     * The first value shows or hides the dialog, and the second is the string resource shown in
     * it, or null when hidden.
     */
    val showLoadingDialogState = mutableStateOf<Pair<Boolean, Int?>>(Pair(false, null))

    val menuBottomSheetVisibilityState = mutableStateOf(false)

    var commonStateModel = CommonStateModel()
    /**
     * Speed and auto-scroll mode start from the saved player settings; setScrollMode later writes
     * changes back to those settings.
     */
    var mediaPlayerStateModel = MediaPlayerStateModel(
        speedState = mutableStateOf(
            appSettingManager.appSetting.playerAppSetting.playerSpeed.playbackSpeedOrDefault()
        ),
        autoScrollModeState = mutableStateOf(
            appSettingManager.appSetting.playerAppSetting.scrollMode
        )
    )

    var defaultScreenStateModel = DefaultScreenStateModel()
    var soundBrightnessStateModel = SoundBrightnessStateModel()
    var nextLessonPreviewStateModel = NextLessonPreviewStateModel()

    val fileDownloadPercent: MutableState<Int> = mutableIntStateOf(0)
    /**
     * Set to null by readWithoutMedia when the lesson runs without media.
     */
    var lessonMediaPlayer = mutableStateOf<MediaPlayerHelper?>(null)

    val textContentLazyListState: LazyListState = LazyListState()
    val currentHighlightedItem = mutableStateOf(LessonTextContentModel(null, null))
    /**
     * Read by index in detectSelectedWord alongside lessonAnnotatedTextList, so the two lists must
     * keep the same sentence order.
     */
    internal var lessonTextContentModelList: List<LessonTextContentModel> = mutableListOf()

    /**
     * Null until the first content arrives. After that it is kept across reloads unless playback
     * is local, in which case getLessonContent recomputes it.
     */
    var playMode: PlayerPreferred? = null
    var mediaInfo: MediaInfo? = null
    var part: PartEntity? = null
    private var jsonUrl: String? = null
    private var videoContent: VideoContentEntity? = null
    private var audioContent: AudioContentEntity? = null
    /**
     * Set in downloadMedia, and again in prepareMediaPartModel when media is streamed.
     * hasMediaWaitForDownload and isCurrentMedia check isInitialized before reading it.
     */
    private lateinit var mediaPath: String
    /**
     * 0 means no media entity is known; downloadMedia will not end its stage for a local file
     * while this is 0.
     */
    private var mediaId: Long = 0L
    var currentDeviceBrightness: Float = 0f
    var isMediaTypeChanged: Boolean = false

    @Volatile
    var isServiceRunning: Boolean = false

    /**
     * Chosen once from the settings when the view model is built, so a later font change does not
     * affect transcripts built by this instance.
     */
    private val englishFont = if (appSettingManager.appSetting.playerAppSetting.playerFontMain == EnglishLessonFont.HELVETICA) {
        helveticaNeueMedium
    } else {
        calibri
    }

    private val persianFont = if (
        appSettingManager.appSetting.playerAppSetting.playerFontTranslation == FarsiLessonFont.IRAN_SANS
    ) {
        iranSansMedium
    } else {
        nazanin
    }

    /**
     * Both sizes are also read once at construction and used for every annotated sentence.
     */
    private val englishFontSize: EnglishFontSize = appSettingManager.appSetting.playerAppSetting.englishFontSize
    private val persianFontSize: PersianFontSize = appSettingManager.appSetting.playerAppSetting.persianFontSize

    /**
     * Throws if "pid" is missing from the saved state. followMediacastAdvance and getLessonContent
     * overwrite it when another part takes over.
     */
    var pid: Long by lazyState { savedStateHandle.get<Long>("pid")!! }
    var parentTitle: String? by lazyState { savedStateHandle.get<String>("parentTitle") }

    /**
     * Read on every access, so getPreferredPlayMode always sees the current setting.
     */
    private val playerPreferred
        get() = appSettingManager.appSetting.playerAppSetting.playerPreferred

    /**
     * Mirrors the orchestrator's pending stages on the IO dispatcher. It starts eagerly from the
     * current list, so it always holds a value.
     */
    val foregroundPendingStages: StateFlow<List<LessonStageOrchestrator.LessonStage>> =
        pendingStages.map { it }.flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, pendingStages.value)

    /**
     * Read once, in init, whose collector runs every stage in each emitted list.
     */
    private val backgroundPendingStages: StateFlow<List<LessonStageOrchestrator.LessonStage>>
        get() = pendingStages
            .map { it }
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, pendingStages.value)

    val servicePendingStages: StateFlow<List<LessonStageOrchestrator.LessonStage>> =
        pendingStages.map { it }.flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, pendingStages.value)

    /**
     * Turns the download manager's LiveData into a flow that is shared only while subscribed and
     * has no replay.
     */
    val currentDownloadLiveData: SharedFlow<Download>
        get() = downloadManager.getCurrentDownloadLiveData().asFlow().shareIn(
            viewModelScope, SharingStarted.WhileSubscribed(), 0
        )

    // Run player auto hide on 3 seconds
    fun autoHideMediaPlayerTools(): Flow<Boolean> = commonStateModel.showPlayerOptionsFewSeconds.onEach { isVisible ->
        if (isVisible.not()) return@onEach
        // Runs only for true emissions, so a false passes through at once. After the delay it
        // emits false, which hides the tools.
        delay(LessonFragment.SHOW_PLAYER_TOOLS_MILLISECOND) // 3 seconds
        commonStateModel.showPlayerOptionsFewSeconds.emit(false)
    }

    // Advance handed over by the lesson service; kept only while it carries lesson content.
    private var serviceMediacast: LessonService.MediacastAdvance? = null

    /**
     * Returns early when the advance refers to the part and launch already on screen. Otherwise it
     * rewrites "sessionLaunchPart" and "sessionLaunchId", so that the next sessionLaunchId(pid)
     * returns advance.launchId, which is the condition getLessonContent uses to reuse this
     * advance.
     */
    internal fun followMediacastAdvance(advance: LessonService.MediacastAdvance) {
        if (pid == advance.partId &&
            savedStateHandle.get<String?>("sessionLaunchId") == advance.launchId
        ) return
        // Cancelling and nulling the job lets the isActive guard in getLessonContent start a fresh
        // load for the new part.
        contentJob?.cancel(); contentJob = null
        pid = advance.partId
        savedStateHandle["pid"] = advance.partId
        savedStateHandle["sessionLaunchPart"] = advance.partId
        savedStateHandle["sessionLaunchId"] = advance.launchId
        // Remember the account that owns this playback for later session opens.
        savedStateHandle["continuingPlaybackAccount"] = advance.accountUid
        // When the advance carries no content, it is dropped here, and the reload opens the
        // session through the repository with the saved account.
        serviceMediacast = if (advance.content != null) advance else null
        lastIsPlayingStatus = false
        isMediaTypeChanged = false
        playMode = null
        mediaInfo = null
        // The shimmer stays visible until convertTextContentModelToAnnotatedModel has built the
        // new transcript.
        defaultScreenStateModel.showShimmerState.value = true
        resetPlayerViewInfo()
        // An Opened advance triggers a full reload, which takes the access and any content from
        // serviceMediacast. Any other result is published directly, with a toast when the energy
        // debit was not confirmed.
        if (advance.access is SessionOpenResult.Opened) {
            _sessionAccess.value = null
            lessonOrchestrator.startFromFirst()
        } else {
            _sessionAccess.value = advance.access
            if (advance.debitUnconfirmed) {
                _toastEvent.postValue(R.string.energy_spend_unconfirmed)
            }
        }
    }

    /**
     * True when the given launch was handed over by the lesson service.
     */
    internal fun wasStartedByService(launchId: String): Boolean =
        serviceMediacast?.launchId == launchId
    private var contentJob: Job? = null

    /**
     * Builds a flow that opens the session and emits the lesson content, then processes that
     * content in onEach and launches the whole chain in viewModelScope. GET_LESSON_DATA is ended
     * only after the download status map is filled; a run that emits nothing leaves the stage
     * open.
     */
    private fun getLessonContent() {
        if (contentJob?.isActive == true) return
        lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.GET_LESSON_DATA)

        // Clearing the map means entries from the previous part cannot answer status checks for
        // the new one.
        lessonDownloadQueueStatus.clear()
        contentJob = flow<LessonContentModel> {
            _sessionAccess.value = null
            // A tip cannot be opened offline, so the screen gets OfflineUnavailable without
            // calling the repository.
            if (isLessonTip() && isOffline()) {
                val sessionResult = SessionOpenResult.OfflineUnavailable
                _sessionAccess.value = sessionResult
                return@flow
            }
            // A tip has no launch id, and a null launchId selects the tip branch below.
            val launchId = if (isLessonTip()) null else sessionLaunchId(pid)
            // The service's advance is reused only when both its part and its launch match the
            // current ones.
            val liveAdvance = serviceMediacast?.takeIf {
                it.partId == pid && it.launchId == launchId
            }
            val sessionResult = if (launchId == null) {
                // Timestamp taken before the call, so the reported tip duration includes the
                // opening time.
                val tipOpenedAt = SystemClock.elapsedRealtime()
                repository.openLessonTip(pid).also { tipResult ->
                    if (tipResult is SessionOpenResult.TipOpened && activeTip == null) {
                        activeTip = OpenedTip(tipResult, tipOpenedAt)
                        sessionAnalytics.relatedLessonTip(tipResult)
                    }
                }
            } else {
                // A matching advance supplies the access without a repository call; otherwise the
                // session is opened with the account saved by followMediacastAdvance, which may be
                // null.
                liveAdvance?.access ?: run {
                    val savedAccount = savedStateHandle.get<String?>("continuingPlaybackAccount")
                    repository.openSession(pid, launchId, savedAccount)
                }
            }
            // Any result other than Opened is published and emits no content, so onEach and the
            // rest of the pipeline do not run.
            if (sessionResult !is SessionOpenResult.Opened) {
                if (sessionResult == SessionOpenResult.Unavailable) {
                    _sessionAccess.value = sessionResult
                    // Unavailable is both published and thrown. The catch then keeps the published
                    // result and reports the error through handleError with a retry.
                    throw IllegalStateException("This  session is unavailable.")
                }
                _sessionAccess.value = sessionResult
                return@flow
            }
            // Close the previous analytics session when the launch changes; AI chats have none.
            val nextLaunchId = if (sessionResult.aiChat == null) launchId else null
            if (nextLaunchId != activeLessonLaunchId) {
                activeLessonLaunchId?.let(repository::closeSessionAnalytics)
                activeLessonLaunchId = nextLaunchId
            }
            // The result's part id can differ from the requested pid. Saving it lets a recreated
            // screen reopen the part that was actually opened.
            pid = sessionResult.partId
            savedStateHandle["pid"] = sessionResult.partId
            savedStateHandle["sessionLaunchPart"] = sessionResult.partId
            if (sessionResult.aiChat != null) {
                repository.updateAllParentsVisitTime(sessionResult.partId)
                    .collect()
            }
            _sessionAccess.value = sessionResult
            // Only sessions with playback emit content, taken from the service when it handed some
            // over and otherwise from the repository. Activity-only sessions just update visit
            // times and emit nothing.
            if (sessionResult.playback != null) {
                // Reuse the content handed over by the service when there is one.
                val fromService = liveAdvance?.content?.let {
                    emit(it)
                    true
                } ?: false
                if (!fromService) {
                    emitAll(repository.getLessonContentModel(sessionResult.partId))
                }
            } else if (sessionResult.activity != null) {
                repository.updateAllParentsVisitTime(sessionResult.partId).collect()
            }
        }.onEach { content ->
            val part =
                content.part ?: throw IllegalStateException("This  session is unavailable.")
            // A part without a transcript path is rejected. The access is already published at
            // this point, so the catch keeps it and offers a retry.
            val hasReadableTranscript = !part.jsonPath.isNullOrBlank()
            if (!hasReadableTranscript) {
                throw IllegalStateException("This  session has no readable transcript.")
            }
            pid = part.pid
            this.part = content.part
            this.part?.let { commonPart ->
                commonStateModel.hasTranslate.value = commonPart.translate
                // Lessons without a translation are forced into NO_TRANSLATION whatever mode was
                // chosen before.
                if (!commonPart.translate) {
                    commonStateModel.translateVisualModeState.value = TranslateVisualMode.NO_TRANSLATION
                }
            }
            // Title prefers the fa text, then the en text, then the literal "Lesson".
            commonStateModel.lessonTitleState.value = this.part?.title?.fa ?: this.part?.title?.en ?: "Lesson"
            jsonUrl = content.part?.jsonPath
            videoContent = content.videoContentEntity
            audioContent = content.audioContentEntity
            // Video mode defaults to on whenever video exists; reader-only is set only when there
            // is neither video nor audio.
            mediaPlayerStateModel.hasVideoState.value = isThisLessonHasVideo()
            mediaPlayerStateModel.hasAudioState.value = isThisLessonHasAudio()
            mediaPlayerStateModel.isVideoMode.value = isThisLessonHasVideo()
            mediaPlayerStateModel.isReaderOnly.value = !isThisLessonHasVideo() && !isThisLessonHasAudio()

            // Keeps a mode chosen earlier across reloads, but local playback always recomputes it
            // from what this content has.
            if (playMode == null || isLocalPlayback()) {
                playMode = getPreferredPlayMode(
                    mediaPlayerStateModel.hasVideoState.value, mediaPlayerStateModel.hasAudioState.value
                )
            }

            // The Fetch callback arrives later. If another part was loaded in the meantime, pid
            // has changed and this result is dropped. Otherwise the text, video and audio URLs get
            // their statuses before GET_LESSON_DATA ends, so the download stages that follow find
            // them in the map.
            getDownloadingItems { downloadingList ->
                if (pid != part.pid) return@getDownloadingItems
                ZLog.i("ccccccc getDownloadingItems - jsonUrl: $jsonUrl")

                updateLocalStatusMap(jsonUrl!!, pid, downloadingList, FileUtil.FileType.TEXT)
                videoContent?.let {
                    updateLocalStatusMap(it.path, pid, downloadingList, FileUtil.FileType.VIDEO)
                }
                audioContent?.let {
                    updateLocalStatusMap(it.path, pid, downloadingList, FileUtil.FileType.AUDIO)
                }
                lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.GET_LESSON_DATA)
            }
        }.catch { t ->
            if (isLocalPlayback()) {
                // With local playback every failure becomes OfflineUnavailable. Otherwise
                // Unavailable is published only when nothing was published yet. An unconfirmed
                // energy debit shows a toast with no retry, and any other error offers a retry
                // that runs getLessonContent again.
                _sessionAccess.value = SessionOpenResult.OfflineUnavailable
            } else {
                // Keep the failure visible on screen.
                if (_sessionAccess.value == null) {
                    _sessionAccess.value = SessionOpenResult.Unavailable
                }
                if (t is EnergyDebitUnconfirmedException) {
                    handleError(
                        t, messageId = R.string.energy_spend_unconfirmed,
                        subject = "Open  session", visualise = ErrorVisualiseTypesEnum.TOAST
                    )
                } else handleError(t, subject = "getLessonContent") { getLessonContent() }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * A URL with no entry means the map was never filled, so every stage restarts from the first.
     * NOT_EXISTS, STOP or null queue a download to the part's content path and mark the entry
     * WAIT_FOR_DOWNLOAD, so a repeated call does not queue it twice. Other statuses do nothing.
     */
    private fun downloadIfIsNotExist(url: String, fileSize: Long, fileType: FileUtil.FileType) {
        val mediaExistsStatus = lessonDownloadQueueStatus[url]?.second
        val mediaType = lessonDownloadQueueStatus[url]?.first
        if (mediaType == null) {
            lessonOrchestrator.startFromFirst();return
        }

        when (mediaExistsStatus) {
            ResourceExistsStatus.NOT_EXISTS, ResourceExistsStatus.STOP, null -> {
                val path = fileUtil.getContentPath(pid, url)

                val request = PartDownloadRequest(url, path, pid, fileSize, fileType)
                downloadManager.addDownloadToQueue(
                    DownloadRequestItemModel(request, false)
                )
                lessonDownloadQueueStatus[url] =
                    lessonDownloadQueueStatus[url]!!.copy(second = ResourceExistsStatus.WAIT_FOR_DOWNLOAD)
            }
            else -> Unit
        }
    }

    /**
     * Only a file on the device or on the SD card counts; a URL that is missing from the map gives
     * false.
     */
    private fun isFileExist(url: String): Boolean {
        return when (lessonDownloadQueueStatus[url]?.second) {
            ResourceExistsStatus.EXISTS_DEVICE, ResourceExistsStatus.EXISTS_SD -> true
            else -> false
        }
    }

    /**
     * In local-only mode a missing transcript publishes OfflineUnavailable, which stops all later
     * stages. Otherwise a present file ends the stage, a missing or stopped one queues a download,
     * and a queued one is moved to high priority. In those last two cases, and when the URL has no
     * entry, the stage is not ended here.
     */
    private fun downloadText() {
        lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.DOWNLOAD_TEXT)
        errorMode = false
        val textExistStatus = lessonDownloadQueueStatus[jsonUrl]?.second

        if (useLocalFilesOnly && jsonUrl?.let(::isFileExist) != true) {
            _sessionAccess.value = SessionOpenResult.OfflineUnavailable
            return
        }

        when (textExistStatus) {
            ResourceExistsStatus.EXISTS_DEVICE, ResourceExistsStatus.EXISTS_SD -> {
                lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.DOWNLOAD_TEXT)
            }
            ResourceExistsStatus.NOT_EXISTS, ResourceExistsStatus.STOP -> {
                jsonUrl?.let {
                    downloadIfIsNotExist(
                        it, 100L, FileUtil.FileType.TEXT
                    )
                }
            }
            ResourceExistsStatus.WAIT_FOR_DOWNLOAD -> updatePriority(jsonUrl!!)
            else -> Unit
        }
    }

    /**
     * Picks the video or the audio entity according to playMode; a missing entity leaves mediaId
     * at 0 and sets mediaPath to the text form of null.
     */
    private fun downloadMedia() {
        lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.DOWNLOAD_MEDIA)
        errorMode = false
        ZLog.i("loadMediaOrDownload...", tag = "ffsdn3edf1")

        if (isVideoMode()) {
            mediaId = videoContent?.id ?: 0L
            mediaPath = videoContent?.path.toString()
            val totalSize = videoContent?.size ?: ""
            downloadManager.getTotalSizeKb(totalSize)
        } else {
            mediaId = audioContent?.id ?: 0L
            mediaPath = audioContent?.path.toString()
            val totalSize = audioContent?.size ?: ""
            downloadManager.getTotalSizeKb(totalSize)
        }

        val mediaExistsStatus = lessonDownloadQueueStatus[mediaPath]?.second

        // In local-only mode, missing media switches the screen to reader-only mode with a toast
        // instead of streaming.
        if (useLocalFilesOnly && !isFileExist(mediaPath)) {
            readWithoutMedia()
            _toastEvent.postValue(R.string.media_unavailable)
            return
        }

        ZLog.i("mediaExistStatus=>$mediaExistsStatus", tag = "ffsdn3edf")
        ZLog.i("playmode=$playMode, audioContent=$audioContent," +
                "videoContent=$videoContent, partId=${pid}, mediaExistStatus = $mediaExistsStatus" +
                ",mediaId=$mediaId,mediaPath=$mediaPath", tag = "ffsdn3edf1")
        // A file that is already queued is moved to high priority, and the stage stays open.
        if (mediaExistsStatus == ResourceExistsStatus.WAIT_FOR_DOWNLOAD) {
            updatePriority(mediaPath)
            return
        }
        // A local file with a known id ends the stage right away, so it is played from disk.
        if (mediaPath.isNotEmpty() && isFileExist(mediaPath) && mediaId != 0L) {
            lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.DOWNLOAD_MEDIA)
            return
        }
        // Statuses other than NOT_EXISTS and STOP, such as null when mediaPath has no entry,
        // return without ending the stage.
        if (mediaExistsStatus != ResourceExistsStatus.NOT_EXISTS && mediaExistsStatus != ResourceExistsStatus.STOP) {
            return
        }
        // Media that is not on the device is streamed, so the stage ends here.
        lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.DOWNLOAD_MEDIA)
    }

    /**
     * Builds the MediaInfo the player uses: a file Uri with the last argument false when the media
     * is on disk, or the full remote URL with true when it must be streamed. The stage ends only
     * when a part is loaded; with no part, mediaInfo becomes null. isMediaTypeChanged is copied
     * into MediaInfo and then reset.
     */
    private fun prepareMediaPartModel() {
        lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL)
        val mediaFile = fileUtil.getContentsFiles(pid, mediaPath)
        // In local-only mode, missing media leads to reader-only mode instead of a remote Uri.
        if (mediaFile == null && useLocalFilesOnly) {
            readWithoutMedia()
            _toastEvent.postValue(R.string.media_unavailable)
            return
        }
        var newMediaInfo: MediaInfo? = null
        val partModel = part
        if (partModel != null) {
            newMediaInfo = if (mediaFile != null) {
                MediaInfo(Uri.fromFile(mediaFile), partModel, isMediaTypeChanged, false)
            } else {
                val media = if (isVideoMode()) videoContent?.path else audioContent?.path
                mediaPath = media.toString()
                MediaInfo(
                    Uri.parse(convertToFullPartUrlUseCase.invoke(mediaPath)), partModel,
                    isMediaTypeChanged, true
                )
            }

            lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL)
        }
        mediaInfo = newMediaInfo
        isMediaTypeChanged = false
    }

    /**
     * Finds the first active download whose "url" extra matches and raises it to HIGH priority in
     * Fetch; nothing happens when no download matches.
     */
    private fun updatePriority(url: String) {
        getDownloadingItems { downloadingItems ->
            downloadingItems.firstOrNull { it.extras.getString("url", "") == url }?.let { download ->
                val request = download.request
                request.priority = Priority.HIGH

                downloadManager.getFetchInstance().updateRequest(download.id, request)
            }
        }
    }

    /**
     * Only URLs already in the map are updated, so an entry can never exist without its file type.
     */
    fun setLessonItemExistStatus(url: String, status: ResourceExistsStatus) {
        if (lessonDownloadQueueStatus.containsKey(url)) {
            lessonDownloadQueueStatus[url] = lessonDownloadQueueStatus[url]!!.copy(second = status)
        }
    }

    /**
     * check the lesson item (text, video, audio) is available in the downloads
     */
    private fun getDownloadingItems(checkDownloads: (List<Download>) -> Unit) {
        // The callback receives the downloads whose status is in the download manager's
        // downloading statuses.
        downloadManager.getFetchInstance().getDownloadsWithStatus(
            downloadManager.getDownloadingStatuses()
        ) { completedAndDownloadingList ->
            checkDownloads(completedAndDownloadingList)
        }
    }

    private fun isThisLessonHasVideo(): Boolean {
        return videoContent != null
    }

    private fun isThisLessonHasAudio(): Boolean {
        return audioContent != null
    }

    /**
     * Returns null when no entry has the given type.
     */
    private fun getUrlWithType(fileType: FileUtil.FileType): String? {
        return lessonDownloadQueueStatus
            .filterValues { it.first == fileType }
            .keys.firstOrNull()
    }

    /**
     * Needs an entry of the given type and a set mediaPath, but then checks mediaPath's status
     * rather than that entry's. Example: with an AUDIO entry present and a video mediaPath waiting
     * for download, asking for AUDIO returns true.
     */
    fun hasMediaWaitForDownload(fileType: FileUtil.FileType): Boolean {
        if (getUrlWithType(fileType) != null && this::mediaPath.isInitialized) {
            if (lessonDownloadQueueStatus[mediaPath]?.second == ResourceExistsStatus.WAIT_FOR_DOWNLOAD) {
                return true
            }
        }
        return false
    }

    /**
     * True only when the file for the current playMode is on the device; a null mode gives false.
     */
    fun isMediaReady(): Boolean {
        return when (playMode) {
            PlayerPreferred.VIDEO -> videoContent?.path?.let(::isFileExist) == true
            PlayerPreferred.AUDIO -> audioContent?.path?.let(::isFileExist) == true
            else -> false
        }
    }

    /**
     * False before mediaPath is set and for the transcript URL, even if that URL equals mediaPath.
     */
    fun isCurrentMedia(url: String): Boolean {
        if (this::mediaPath.isInitialized) {
            if (url == mediaPath && url != jsonUrl) {
                return true
            }
        }
        return false
    }

    /**
     * Removes the downloaded and cached media files of this lesson
     */
    fun removeMediaFile() {
        // Deletes both the downloaded file and the player's cached data for the video and the
        // audio, whichever the lesson has, under the loaded part's id. Nothing is deleted when no
        // part is loaded.
        part?.let { part ->
            val pid = part.pid
            videoContent?.let {
                val videoUrl = it.path
                if (videoUrl != null) {
                    fileUtil.deleteContent(pid, videoUrl)
                    fileUtil.removeExoCachedFiles(videoUrl)
                }
            }
            audioContent?.let {
                val audioUrl = it.path
                if (audioUrl != null) {
                    fileUtil.deleteContent(pid, audioUrl)
                    fileUtil.removeExoCachedFiles(audioUrl)
                }
            }
        }
    }

    /**
     * Deletes the text file and the transcript file of the loaded part, each only if its path is
     * set.
     */
    fun removeTextFile() {
        part?.textPath?.let {
            part?.let { part ->
                fileUtil.deleteContent(part.pid, it)
            }
        }
        part?.jsonPath?.let {
            part?.let { part ->
                fileUtil.deleteContent(part.pid, it)
            }
        }
    }

    fun isAudioMode(): Boolean {
        return playMode == PlayerPreferred.AUDIO
    }

    fun isVideoMode(): Boolean {
        return playMode == PlayerPreferred.VIDEO
    }

    /**
     * Example: a lesson with both media follows the user's preferred player setting, one with only
     * video gets VIDEO, and one with only audio or with neither gets AUDIO.
     */
    private fun getPreferredPlayMode(hasVideo: Boolean, hasAudio: Boolean): PlayerPreferred {
        return if (hasAudio && hasVideo) {
            playerPreferred
        } else if (hasVideo) {
            PlayerPreferred.VIDEO
        } else {
            PlayerPreferred.AUDIO
        }
    }

    /**
     * Switches to reading mode without a player: it forces portrait, drops the player and its
     * MediaInfo, clears the highlight and tells the orchestrator to skip the media stages.
     */
    fun readWithoutMedia() {
        mediaPlayerStateModel.isReaderOnly.value = true
        mediaPlayerStateModel.isVideoMode.value = false
        mediaPlayerStateModel.isPlayingState.value = false

        commonStateModel.isDownloadingFiles.value = false
        commonStateModel.isLessonBuffering.value = false
        commonStateModel.lessonScreenModeEnum.value = LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN
        commonStateModel.userOrientationFlow.value = null

        lessonMediaPlayer.value = null
        mediaInfo = null

        currentSentenceIndex.value = -1
        lastIsPlayingStatus = false
        lessonOrchestrator.skipMediaStages()
    }

    /**
     * Marking the transcript NOT_EXISTS makes downloadText queue a new download instead of ending
     * at once. If the URL has no entry, the stages are just restarted from the given stage.
     */
    internal fun reloadJsonLessonFile(endLessonStage: LessonStageOrchestrator.LessonStage) {
        val status = lessonDownloadQueueStatus[jsonUrl]
        if (status != null) {
            lessonDownloadQueueStatus[jsonUrl!!] = status.copy(second = ResourceExistsStatus.NOT_EXISTS)
        }
        lessonOrchestrator.restartFrom(endLessonStage)
    }

    /**
     * Add all lesson items file status to map
     */
    private fun updateLocalStatusMap(
        url: String,
        partId: Long,
        downloadingList: List<Download>,
        fileType: FileUtil.FileType
    ) {
        // Creates the entry first so the copy below always has a pair. In local-only mode the disk
        // status wins even if a download is queued. Otherwise a URL that Fetch is handling counts
        // as WAIT_FOR_DOWNLOAD, and anything else gets its status from disk.
        if (lessonDownloadQueueStatus.containsKey(url).not()) {
            lessonDownloadQueueStatus[url] = Pair(fileType, ResourceExistsStatus.NOT_EXISTS)
        }
        val localStatus = when {
            useLocalFilesOnly -> {
                fileUtil.getContentExistsStatus(partId, url)
            }
            downloadingList.any { it.extras.getString("url", "") == url } -> {
                ResourceExistsStatus.WAIT_FOR_DOWNLOAD
            }
            else -> fileUtil.getContentExistsStatus(partId, url)
        }
        lessonDownloadQueueStatus[url] = lessonDownloadQueueStatus[url]!!.copy(second = localStatus)
    }

    /**
     * Ignores negative positions. Example for KEEP_IN_SCREEN: with the first visible item at 4 and
     * five visible items, lastIndex is 4, so the last index is 8. Positions below 4, or at 8 or
     * above, scroll, and 5 to 7 do not. Other modes always scroll. Exceptions are swallowed, and
     * only those with a cause are reported.
     */
    private suspend fun scrollToPosition(
        position: Int,
        listState: LazyListState,
        containerHeight: Int
    ) {
        if (position < 0) return
        val firstVisibleItemIndex = textContentLazyListState.firstVisibleItemIndex
        val lastVisibleItemIndex = firstVisibleItemIndex + textContentLazyListState.layoutInfo.visibleItemsInfo.lastIndex

        ZLog.i(
            "scrollToPositionLesson: firstVisibleItem: $firstVisibleItemIndex ," +
                    " lastVisibleItem: $lastVisibleItemIndex"
        )
        try {
            when (mediaPlayerStateModel.autoScrollModeState.value) {
                ScrollMode.KEEP_IN_SCREEN -> {
                    if (firstVisibleItemIndex > position || position >= lastVisibleItemIndex) {
                        listState.animateScrollToItem(
                            index = position,
                            offset = containerHeight,
                            animationSpec = SpringSpec(stiffness = 50f)
                        )
                    }
                }
                else -> {
                    listState.animateScrollToItem(
                        index = position,
                        offset = containerHeight,
                        animationSpec = SpringSpec(stiffness = 50f)
                    )
                }
            }
        } catch (e: Exception) {
            e.cause?.let {
                appCrashlyticsManager.captureMessage(
                    throwable = it, hint = "animateScrollToItem in lesson transcript lazy column"
                )
            }
        }
    }

    fun setPlayerRepeat(repeatModeEnum: RepeatModeEnum) {
        mediaPlayerStateModel.repeatModeState.value = repeatModeEnum
    }

    /**
     * Updates the screen and also saves the mode to the player settings, so it persists.
     */
    fun setLessonTranslateMode(translateVisualMode: TranslateVisualMode) {
        commonStateModel.translateVisualModeState.value = translateVisualMode
        appSettingManager.appSetting.playerAppSetting.translateVisualMode = translateVisualMode
    }

    /**
     * An empty list changes nothing and leaves the shimmer on. Otherwise the annotated list is
     * rebuilt in the same order as the input, using the English font for the transcript, the first
     * translation only for the translation line and a decoded bitmap for any image, and the
     * shimmer is hidden at the end.
     */
    fun convertTextContentModelToAnnotatedModel(lessonTextContentModelList: List<LessonTextContentModel>) {
        if (lessonTextContentModelList.isNotEmpty()) {
            defaultScreenStateModel.lessonAnnotatedTextList.clear()

            for (text in lessonTextContentModelList) {
                val (sentence: AnnotatedString, words) = annotateLessonTranscript(
                    text.sentence,
                    SpanStyle(
                        fontFamily = englishFont,
                        fontSize = englishFontSize.state.sp
                    )
                )

                // first write translate
                val translateText = buildAnnotatedString {
                    // The translation is marked with a "translate" annotation whose item is "-1",
                    // and the Persian style covers the whole string; when there is no translation
                    // the string stays empty.
                    text.sentence?.translation?.getOrNull(0)?.let { translation ->
                        translation.text?.let { text ->
                            val annotationIndex = pushStringAnnotation("translate", "-1")
                            try {
                                append(text)
                            } finally {
                                // pop runs in finally, so the annotation is closed even if append
                                // throws.
                                pop(annotationIndex)
                            }
                        }
                    }
                    addStyle(
                        SpanStyle(
                            fontFamily = persianFont,
                            fontSize = persianFontSize.state.sp
                        ),
                        start = 0,
                        end = this.length
                    )
                }
                defaultScreenStateModel.lessonAnnotatedTextList.add(
                    LessonAnnotatedTextModel(
                        transcriptAnnotatedString = sentence,
                        translateAnnotatedString = translateText,
                        bitmap = text.image?.base64Jpg?.let {
                            Utils.convertBase64ToBitmap(it)
                        },
                        wordOccurrences = words
                    )
                )
            }
            defaultScreenStateModel.showShimmerState.value = false
        }
    }

    /**
     * Looks up the sentence and its annotated form by index. The annotated form is used only if
     * its text equals the tapped sentence; otherwise no context translations are attached. Times
     * are multiplied by 1000 and then truncated, so 2.5 becomes 2500, and a missing time becomes
     * -1.
     */
    fun detectSelectedWord(wordId: Long, phraseId: Long?, sentence: String, currentSentenceIndex: Int, offset: Int) {
        val selectedTextModel = lessonTextContentModelList.getOrNull(currentSentenceIndex)?.sentence
        val annotatedSentence = defaultScreenStateModel.lessonAnnotatedTextList.getOrNull(currentSentenceIndex)
            ?.takeIf { it.transcriptAnnotatedString.text == sentence }
        val selectedModel = SentenceAddressModel(
            pid = pid,
            startPositionMillis = (selectedTextModel?.startTimeMillis?.times(1000))?.toLong() ?: -1L,
            endPositionMillis = (selectedTextModel?.endTimeMillis?.times(1000))?.toLong() ?: -1L
        )

        wordSelectionJob?.cancel()
        // The lookup runs on IO. If pid changed while it ran, the result or error is dropped, so a
        // word from an old part is never shown.
        wordSelectionJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val currentWord = repository.getSelectedLeitnerWord(
                    wordId,
                    phraseId,
                    localOnly = useLocalFilesOnly
                )
                if (selectedModel.pid != pid) return@launch
                // A word the repository cannot find gives a toast instead of opening the panel.
                if (currentWord == null) {
                    _toastEvent.postValue(R.string.word_unavailable)
                    return@launch
                }
                val contextTranslations = annotatedSentence?.contextAt(currentWord.wid, offset)
                    ?: emptyList()
                val mediacastId =
                    (sessionAccess.value as? SessionOpenResult.Opened)
                        ?.playback?.metadata?.session?.mediacastId
                _selectedWordData.emit(
                    currentWord.copy(
                        sentence = sentence,
                        address = selectedModel,
                        contextTranslations = contextTranslations,
                        contextMediacastId = mediacastId
                    )
                )
            } catch (cancellation: CancellationException) {
                // Rethrown so that a lookup cancelled by a newer tap ends silently instead of
                // being reported as an error.
                throw cancellation
            } catch (error: Exception) {
                if (selectedModel.pid != pid) return@launch
                // An IO failure while offline gives a connection toast. Any other failure goes to
                // handleError, whose retry repeats the same lookup with the same arguments.
                if (error is java.io.IOException && isOffline()) {
                    _toastEvent.postValue(R.string.action_requires_connection)
                } else handleError(
                    error,
                    subject = "Open word panel",
                    messageId = R.string.word_open_failed
                ) {
                    detectSelectedWord(
                        wordId, phraseId, sentence, currentSentenceIndex, offset
                    )
                }
            }
        }
    }

    /**
     * Updates only words already in the style map. The checks run in order: new gives UNSEEN; due
     * for review gives KNOWN with a review underline; no comment gives gray (ignored), learning or
     * known; with a comment gives HAS_COMMENT. Example: a learning word with a comment, not new
     * and not due, gets IS_LEARNING with HAS_COMMENT.
     */
    fun setStyleToWord(word: LeitnerWordModel) {
        if (commonStateModel.wordsStyleMap[word.wid] != null) {
            commonStateModel.wordsStyleMap[word.wid] = when {
                word.isNew() -> {
                    WordStyleModel(
                        backgroundStyle = WordBackgroundEnum.UNSEEN,
                        underlineStyle = WordUnderlineEnum.NONE
                    )
                }

                word.isTimeToReview() -> {
                    WordStyleModel(
                        backgroundStyle = WordBackgroundEnum.KNOWN,
                        underlineStyle = WordUnderlineEnum.TIME_TO_REVIEW
                    )
                }

                word.comment.isBlank() -> when {
                    word.isIgnored() -> WordStyleModel(
                        backgroundStyle = WordBackgroundEnum.KNOWN,
                        underlineStyle = WordUnderlineEnum.GRAY_LINE
                    )

                    word.isLearning() -> WordStyleModel(
                        backgroundStyle = WordBackgroundEnum.IS_LEARNING,
                        underlineStyle = WordUnderlineEnum.NONE
                    )

                    else -> WordStyleModel(
                        backgroundStyle = WordBackgroundEnum.KNOWN,
                        underlineStyle = WordUnderlineEnum.NONE
                    )
                }

                else -> {
                    WordStyleModel(
                        backgroundStyle = if (word.isLearning())
                            WordBackgroundEnum.IS_LEARNING else WordBackgroundEnum.KNOWN,
                        underlineStyle = WordUnderlineEnum.HAS_COMMENT
                    )
                }
            }
        }
        updateBlueWordCount()
    }
    /**
     * Counts the UNSEEN backgrounds on a copy of the map. Example: 3 UNSEEN words among 10 gives
     * 3.
     */
    internal fun updateBlueWordCount() {
        defaultScreenStateModel.blueWordCount.intValue = commonStateModel.wordsStyleMap.toMap().values.count { wordStyle ->
            wordStyle.backgroundStyle == WordBackgroundEnum.UNSEEN
        }
    }
    /**
     * Sends every word id in the style map to the repository on IO and marks as KNOWN only the ids
     * it returns, then recounts. finally hides the loading dialog on success, failure or
     * cancellation, and a failure offers a retry that runs this again.
     */
    fun setAllClausesAsKnown() {
        showLoadingDialogState.value = Pair(true, R.string.is_running)

        showConvertWordsToKnownConfirmDialog.value = false
        appAnalyticsManager.bulkKnownEvent(pid.toString())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val keyList = commonStateModel.wordsStyleMap.keys.toList()
                leitnerRepository.markNewLessonWordsKnown(keyList).forEach {
                    commonStateModel.wordsStyleMap[it] = WordStyleModel(
                        backgroundStyle = WordBackgroundEnum.KNOWN,
                        underlineStyle = WordUnderlineEnum.NONE
                    )
                }
                updateBlueWordCount()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handleError(e, subject = "Mark lesson words known") {
                    setAllClausesAsKnown()
                }
            } finally {
                showLoadingDialogState.value = Pair(false, null)
            }
        }
    }

    /**
     * KEEP_IN_CENTER passes the negated column offset as the scroll offset. KEEP_IN_SCREEN passes
     * 0 and scrolls only when the sentence is outside the view. OFF never scrolls.
     */
    suspend fun handleScroll() {
        when (mediaPlayerStateModel.autoScrollModeState.value) {
            ScrollMode.KEEP_IN_CENTER -> {
                scrollToPosition(
                    position = currentSentenceIndex.value,
                    listState = textContentLazyListState,
                    containerHeight = -defaultScreenStateModel.lessonTextLazyColumnOffset.value
                )
            }

            ScrollMode.KEEP_IN_SCREEN -> {
                scrollToPosition(
                    position = currentSentenceIndex.value,
                    listState = textContentLazyListState,
                    containerHeight = 0
                )
            }

            ScrollMode.OFF -> Unit
        }
    }

    /**
     * Clears the highlight and puts the seek bar back to 0 so that no earlier progress shows for
     * new media.
     */
    fun resetPlayerViewInfo() {
        currentSentenceIndex.value = -1
        mediaPlayerStateModel.seekBarProgressState.value = 0f
    }

    /**
     * Like the translate mode, the scroll mode is saved to the player settings as well as shown.
     */
    fun setScrollMode(scrollMode: ScrollMode) {
        mediaPlayerStateModel.autoScrollModeState.value = scrollMode
        appSettingManager.appSetting.playerAppSetting.scrollMode = scrollMode
    }

    /**
     * Sets errorMode, which the next download stage clears. HTTP 403 errors, or responses whose
     * message contains "Forbidden", restart silently at counts 0, 1 and 2; the fourth such error
     * shows a dialog whose retry deletes the media first. Other HTTP codes, network failures and
     * unknown or null errors restart from PREPARE_MEDIA_PART_MODEL. Any other player exception
     * asks the user to remove the cache and try again.
     */
    fun handlePlayerError(error: PlaybackException?){
        errorMode = true
        val cause = error?.cause
        val httpException = cause as? HttpDataSource.InvalidResponseCodeException

        when {
            httpException != null -> {
                if ((httpException.responseMessage?.contains("Forbidden") == true) ||
                    httpException.responseCode == 403) { // 403 handling
                    if (streamErrorCount < 3) {
                        streamErrorCount++
                        lessonOrchestrator.restartFrom(
                            LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL
                        )
                        return
                    }else{
                        _playbackError.update {
                            PlaybackError(
                                needCheckNetwork = false,
                                cancelable = true,
                                message = R.string.error_happend_please_restart_app,
                                retryMessageId = R.string.ok,
                                onRetry ={
                                    removeMediaFile()
                                    lessonOrchestrator.restartFrom(
                                        LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL
                                    )
                                }
                            )
                        }
                    }
                }else{
                    _playbackError.update {
                        PlaybackError(
                            onRetry ={
                                lessonOrchestrator.restartFrom(
                                    LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL
                                )
                            }
                        )
                    }
                }
            }
            error is ExoPlaybackException -> {
                // Checks the cause's message for these class names, so a network failure only gets
                // the plain retry, while other player failures fall through to the
                // remove-and-retry dialog below.
                error.cause?.message?.let {
                    when {
                        it.contains("UnknownHostException") ||
                                it.contains("SocketTimeoutException") ||
                                it.contains("ConnectException") -> {

                            _playbackError.update {
                                PlaybackError(
                                    onRetry ={
                                        lessonOrchestrator.restartFrom(
                                            LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL
                                        )
                                    }
                                )
                            }
                            return
                        }
                    }
                }
                _playbackError.update {
                    PlaybackError(
                        cancelable = false,
                        message = R.string.remove_media_try_again,
                        retryMessageId = R.string.remove_cache_try_again,
                        onRetry ={
                            removeMediaFile()
                            lessonOrchestrator.restartFrom(
                                LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL
                            )
                        }
                    )
                }
            }
            else -> {
                _playbackError.update {
                    PlaybackError(
                        onRetry ={
                            lessonOrchestrator.restartFrom(
                                LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * The font constants are asset URIs for the lesson fonts.
     */
    companion object{
        const val NAZANIN_FONT_PATH = "file:///android_asset/fonts/nazanin.ttf"
        const val IRANSANS_FONT_PATH = "file:///android_asset/fonts/iransans_fa_number_medium.ttf"
        const val CALIBRI_FONT_PATH = "file:///android_asset/fonts/calibri.ttf"
        const val HELVETICA_FONT_PATH = "file:///android_asset/fonts/helvetica_neue_medium.ttf"

        const val COUNT_DELAY_KNOWN = 150f
        const val COUNT_DELAY_UNDEFINED = -1f
        const val COUNT_DELAY_UNKNOWN = 0f
    }

    /**
     * Once OfflineUnavailable is published, no stage runs. In reader-only mode, DOWNLOAD_MEDIA
     * switches to reader mode instead of downloading. INITIALISE_TEXT needs a transcript URL and
     * throws without one. Stages not listed are ignored.
     */
    private fun runBackgroundStage(lessonStage: LessonStageOrchestrator.LessonStage) {
        if (_sessionAccess.value == SessionOpenResult.OfflineUnavailable) return
        when (lessonStage) {
            LessonStageOrchestrator.LessonStage.GET_LESSON_DATA -> {
                getLessonContent()
            }

            LessonStageOrchestrator.LessonStage.DOWNLOAD_TEXT -> {
                downloadText()
            }

            LessonStageOrchestrator.LessonStage.INITIALISE_TEXT -> {
                initLessonTextContent(pid, jsonUrl ?: throw Exception("Text URL must not be null!"))
            }

            LessonStageOrchestrator.LessonStage.DOWNLOAD_MEDIA -> {
               if (mediaPlayerStateModel.isReaderOnly.value){
                   readWithoutMedia()
               } else downloadMedia()
            }

            LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL -> {
                prepareMediaPartModel()
            }

            else -> Unit
        }
    }

    /**
     * A missing transcript file publishes OfflineUnavailable in local-only mode. Otherwise it is
     * marked NOT_EXISTS and the pipeline restarts from DOWNLOAD_TEXT to fetch it again. A parse
     * failure on IO takes the same two paths.
     */
    private fun initLessonTextContent(partID: Long, textURL: String) {
        lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.INITIALISE_TEXT)

        val textFile = fileUtil.getContentsFiles(partID, textURL)

        if (textFile == null || !textFile.exists()) {
            // The file didn't download properly: download it again unless only local files may be used
            if (useLocalFilesOnly) {
                _sessionAccess.value = SessionOpenResult.OfflineUnavailable
            } else {
                reloadJsonLessonFile(LessonStageOrchestrator.LessonStage.DOWNLOAD_TEXT)
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // The transcript is parsed, styled with the user's word states and shown by
                        // loadLessonTextContent, which also ends the stage.
                        loadLessonTextContent(textFile, partID, textURL, arrayListOf())
                    } catch (e: Exception) {
                        ZLog.i("initLessonTextContent", e = e)
                        if (useLocalFilesOnly) {
                            _sessionAccess.value = SessionOpenResult.OfflineUnavailable
                        } else {
                            reloadJsonLessonFile(LessonStageOrchestrator.LessonStage.DOWNLOAD_TEXT)
                        }
                    }
            }
        }

    }

    /**
     * onSubscription restarts the orchestrator from the first stage as soon as the collector
     * attaches, which starts the pipeline. Each emitted list then runs every pending stage in
     * order, so the guards inside each stage keep repeated emissions from starting duplicate work.
     */
    init {
        backgroundPendingStages
            .onSubscription { lessonOrchestrator.startFromFirst() }
            .onEach { stages ->
                ZLog.i("backgroundPendingStages= $stages", tag = "ffsdn114")
                stages.forEach { lessonStage ->
                    runBackgroundStage(lessonStage)
                }
            }.launchIn(viewModelScope)
    }
}
