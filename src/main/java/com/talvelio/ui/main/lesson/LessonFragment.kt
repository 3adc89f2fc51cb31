/*
 * Runs the lesson screen: it binds the lesson player service, carries out the lesson stages that
 * the view model queues, turns download progress into screen state, and uses Compose to show a
 * tip, an interactive activity, an opening or access screen, or the media player, chosen by the
 * current session access result. The view model's foreground and service stage flows call the
 * stage runners below, and each runner brackets its work with startStage and endStage on the
 * lesson orchestrator. The service is bound through MainActivity under the "LESSON_SUBSCRIBER"
 * key. Once it is ready, setServiceObservation maps service events onto view-model state. Playback
 * is paused before the screen navigates away, and lastIsPlayingStatus holds the earlier playing
 * state so it can be restored later. The controller panel stage needs a bound service; without
 * one, the orchestrator restarts from START_MEDIA_SERVICE.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.tools.base.BaseFragment
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Status
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.data.enums.PlayerAction
import com.talvelio.data.enums.PlayerFunctionEventEnum
import com.talvelio.data.enums.PlayerViewEventEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.MediaInfo
import com.talvelio.data.models.PlayerStatusModel
import com.talvelio.data.repository.InteractiveContent
import com.talvelio.data.repository.LearningReportType
import com.talvelio.data.repository.PurchaseRepository
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.databinding.FragmentLessonBinding
import com.talvelio.domain.usecase.LessonOrientationUseCase
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.service.lessonPlayer.microManagers.LessonStageOrchestrator
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.ai.AiActivity
import com.talvelio.ui.main.ai.AiDestination
import com.talvelio.ui.main.lesson.activity.ActivityScreen
import com.talvelio.ui.main.lesson.activity.ActivityViewModel
import com.talvelio.ui.main.lesson.activity.LessonTipScreen
import com.talvelio.ui.main.lesson.activity.LocalActivityMediaAccount
import com.talvelio.ui.main.lesson.activity.LocalDownloadedActivityAssets
import com.talvelio.ui.main.lesson.activity.LocalHintViewed
import com.talvelio.ui.main.lesson.activity.SessionOpeningScreen
import com.talvelio.ui.main.lesson.screens.LessonScreen
import com.talvelio.ui.main.lesson.views.MediacastAiAction
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import com.talvelio.ui.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch

/**
 * Hilt injects this fragment, which uses the lesson binding and LessonViewModel. Fields that hold
 * the service, the callbacks and the running jobs live on the fragment instance, so they outlive a
 * single view. Each view-bound collection is relaunched in onViewCreated against the new
 * viewLifecycleOwner.
 */
@AndroidEntryPoint(BaseFragment::class)
class LessonFragment :
    Hilt_LessonFragment<FragmentLessonBinding, LessonViewModel>(
        false
    ) {

    //-----------------------------------------------------------------------------------------------------------------
    // Region Val/Lateinit/Objects

    private var windowInsetsController: WindowInsetsControllerCompat? = null

    /**
     * The first back press in the default portrait mode sets this to true and shows a
     * confirmation. A coroutine clears it after EXIT_DELAY_MILLISECOND (800 ms). A second press
     * inside that window navigates up.
     */
    internal var doubleBackToExitPressedOnce = false

    /**
     * Created once by initialTTS. speak() uses it only while the fragment is not resumed, for
     * download failures and sayTTsError messages. onDestroy stops it and shuts it down.
     */
    private var textToSpeech: TextToSpeech? = null

    /**
     * Set only inside the onPlayerReady callback and cleared by showMediaUnavailable. While it is
     * null, the player calls written with ?. do nothing, and SHOW_MEDIA_CONTROLLER_PANEL restarts
     * the orchestrator from START_MEDIA_SERVICE.
     */
    @Volatile
    private var lessonService: LessonService? = null

    /**
     * Remembers the activity-wide touch listener so that setServiceObservation installs it only
     * once. It is reset to null whenever the service is unbound, so the next observation can
     * install a fresh one.
     */
    private var onDispatchTouchListener: ((MotionEvent) -> Unit)? = null
    /**
     * Holds the callback handed to MainActivity.runPlayerServiceConnected. The callback decides
     * whether the bound service is adopted or released.
     */
    private var onPlayerReady: ((LessonService) -> Unit)? = null

    @Inject
    lateinit var purchaseRepository: PurchaseRepository
    /**
     * Compose state passed to LessonScreen. It holds the action whose access check is running, and
     * the finally block in withMediacastAiAccess puts it back to null whether the check succeeds,
     * fails or is cancelled.
     */
    private var checkingMediacastAiAccess by mutableStateOf<MediacastAiAction?>(null)
    /**
     * Allows one access check at a time. withMediacastAiAccess returns early while this job has
     * not completed, and LessonScreen can cancel it through the callback it receives.
     */
    private var mediacastAiAccessJob: Job? = null
    /**
     * A new prefetch is skipped while this job is still active, so repeated calls do not stack up
     * repository requests.
     */
    private var mediacastAiPrefetchJob: Job? = null

    /**
     * Collects the next-part countdown. It is cancelled by hideNextPanel and before each new
     * countdown, so only one timer writes timerTextState at a time.
     */
    private var countDownTimerJob: Job? = null

    //-----------------------------------------------------------------------------------------------------------------
    // Region Overrides


    override val viewModel: LessonViewModel by viewModels()
    /**
     * Scoped to the activity, so the word bottom sheet destination shares this instance. That
     * sharing is what lets updatePrimaryWord and closeWordBottomSheetEvent carry data between the
     * two screens.
     */
    private val wordBottomSheetViewModel: WordBottomSheetViewModel by activityViewModels()
    /**
     * Scoped to this fragment. It backs ActivityScreen, and closeActivity reads its completion
     * state.
     */
    private val activityViewModel: ActivityViewModel by viewModels()

    /**
     * A cold flow that counts down from NEXT_MEDIACAST_PREVIEW_SECONDS to 1; a value of 5, for
     * example, gives 5, 4, 3, 2, 1. Each launchIn starts again from the top. The one-second pacing
     * comes from the delay in the collector, not from the flow.
     */
    private val countDownTimer: Flow<Int> by lazy {
        (LessonService.NEXT_MEDIACAST_PREVIEW_SECONDS downTo 1).asFlow()
    }

    override fun getLayout(): FragmentLessonBinding = FragmentLessonBinding.inflate(layoutInflater)

    /**
     * Marks the shared word sheet view model so that word lookups opened from here are attributed
     * to the lesson entry point.
     */
    override fun init() {
        wordBottomSheetViewModel.enterFrom = EnterFromEnum.LESSON
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A service bound during an earlier view of this same fragment instance is attached again
        // here, to the new view lifecycle. A fresh bind happens only through startMediaService.
        lessonService?.let {
            setServiceObservation(it)
        }

        // Registered before the Compose content is set, so access sheet results and session access
        // changes are handled from the first frame.
        observeSessionAccess()

        windowInsetsController =
            WindowCompat.getInsetsController(
                requireActivity().window,
                requireActivity().window.decorView
            )
        // With transient behaviour, system bars hidden by setNavigationBarAndStatusBarVisibility
        // reappear briefly on a swipe, then hide again.
        windowInsetsController?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // The listener only forwards to the view's own inset handling. It replaces any listener
        // that was on the decor view before.
        requireActivity().window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            v.onApplyWindowInsets(insets)
        }

        // Loads brightness and volume into state before the UI reads it, so the sliders start at
        // the device's current values.
        updateCurrentBrightnessAndSoundVolumeState()
        // Copies the saved translation display mode into the shared screen state, so the lesson
        // opens in the mode the user last chose.
        viewModel.commonStateModel.translateVisualModeState.value =
            viewModel.appSettingManager.appSetting.playerAppSetting.translateVisualMode


        // Confirm before leave on back pressed..
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backButtonPressActionCallBack()
        )



        /*
         * Calculate device orientation and accommodate passing layout according to it..
         * */
        viewModel.lessonOrientationUseCase(
            viewModel.commonStateModel.lessonScreenModeEnum,
            viewModel.commonStateModel.userOrientationFlow,
            lifecycleScope
        ).onEach {
            // Rotates only when the requested orientation differs from the current one, which
            // avoids repeated requests. Before rotating, it hides the menu sheet and stores
            // whether playback was running, so that setPlayingStatusAccordingToLastStatus can
            // restore it later.
            if (it != null && resources.configuration.orientation != it.toDeviceOrientation()) {
                viewModel.menuBottomSheetVisibilityState.value = false
                viewModel.lastIsPlayingStatus = lessonService?.isPlaying() ?: false
                when (it) {
                    LessonOrientationUseCase.LessonOrientation.PORTRAIT -> {
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                    LessonOrientationUseCase.LessonOrientation.LANDSCAPE -> {
                        // Refreshes brightness and volume before switching to landscape, because
                        // the landscape controls show those values.
                        updateCurrentBrightnessAndSoundVolumeState()
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)


        /*
        * check If any action on 'video player tools, keep tools visible
        *
        * */

        viewModel.autoHideMediaPlayerTools()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The session access flow is collected only while the view is at least STARTED.
        // LessonContent still seeds its state with the flow's current value.
        binding.LessonContent(viewModel.sessionAccess.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED))
        // Does nothing if the engine already exists, so a view that is created again does not make
        // a second engine.
        initialTTS()

        // When this result arrives, clicks on the player notification are turned back on.
        setFragmentResultListener("REQUEST_KEY_DESTROY_SUBSCRIPTION") { _, _ ->
            // Enable the Click Listener
            lessonService?.enableClickOnNotification(true)

        }

        // Acts only when the service is both running and bound and the bundle has an "open" key.
        // True means a popup opened, so playback pauses and any next-part preview is cancelled.
        // False resumes playback.
        setFragmentResultListener("POPUP_KEY_FRAGMENT_RESULT") { _, bundle ->
            if (viewModel.isServiceRunning && lessonService != null && bundle.containsKey("open")) {
                val open = bundle.get("open") as Boolean
                if (open) {
                    lessonService?.pause()
                    cancelNextPanel()
                } else lessonService?.play()
            }
        }

        // onStart and onCompletion sit upstream of flowWithLifecycle. flowWithLifecycle restarts
        // upstream collection each time the view reaches RESUMED and cancels it when it drops
        // below. The orchestrator's isForeground flag therefore follows the resumed state, and
        // foreground stages run only while the lesson is visible.
        viewModel.foregroundPendingStages
            .onStart {
                viewModel.lessonOrchestrator.isForeground = true
            }
            .onEach {
                it.forEach { stage ->
                    runForegroundStage(stage)
                }
            }
            .onCompletion {
                viewModel.lessonOrchestrator.isForeground = false
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .launchIn(viewLifecycleOwner.lifecycleScope)


        // Collected from CREATED rather than RESUMED, so the service stage can still start the
        // media service while the lesson is not in front.
        viewModel.servicePendingStages
            .onEach {
                it.forEach { stage ->
                    runServiceStage(stage)
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .launchIn(viewLifecycleOwner.lifecycleScope)


        // Handles download events only for URLs already present in lessonDownloadQueueStatus.
        // Other downloads pass through untouched.
        viewModel.currentDownloadLiveData
            .onEach { download ->
                ZLog.i("download flow - onEach ", tag = "ffsdnd5d5")
                // Both values come from the download extras, with empty defaults. fileType is
                // compared against "TEXT", "VIDEO" and "AUDIO" below.
                val simpleUrl = download.extras.getString("url", "")
                val fileType = download.extras.getString("fileType", "")

                ZLog.i(
                    "type=$fileType, simpleUrl=$simpleUrl,status=${download.status}",
                    tag = "ffsdnd5d5"
                )
                if (viewModel.lessonDownloadQueueStatus.keys.contains(simpleUrl)) {
                    when (download.status) {
                        Status.NONE, Status.PAUSED, Status.ADDED -> {
                            // do nothing
                        }

                        // A queued text file shows the shimmer placeholder. A queued media file
                        // raises the downloading indicator only once the orchestrator has left
                        // some stage.
                        Status.QUEUED -> {
                            if (fileType == "TEXT") {
                                viewModel.defaultScreenStateModel.showShimmerState.value = true
                            } else if (viewModel.lessonOrchestrator.hasLeftAnyStage()) {
                                viewModel.commonStateModel.isDownloadingFiles.value = true
                            }
                        }

                        Status.DOWNLOADING -> {
                            // Progress is published only after the DOWNLOAD_MEDIA stage has
                            // started. Progress is always stored per media type, but
                            // fileDownloadPercent changes only when the player is waiting for that
                            // type and the screen is in the matching mode.
                            if (viewModel.lessonOrchestrator.isStarted(LessonStageOrchestrator.LessonStage.DOWNLOAD_MEDIA)) {
                                if (fileType == "VIDEO") {

                                    viewModel.commonStateModel.lastDownloadProgressVideo.value =
                                        Utils.getAccurateProgress(download)

                                    if (viewModel.hasMediaWaitForDownload(FileUtil.FileType.VIDEO) && viewModel.isVideoMode()) {
                                        viewModel.fileDownloadPercent.value =
                                            Utils.getAccurateProgress(download)
                                    }

                                } else if (fileType == "AUDIO") {

                                    viewModel.defaultScreenStateModel.lastDownloadProgressAudio.value =
                                        Utils.getAccurateProgress(download)

                                    if (viewModel.hasMediaWaitForDownload(FileUtil.FileType.AUDIO) && viewModel.isAudioMode()) {
                                        viewModel.fileDownloadPercent.value =
                                            Utils.getAccurateProgress(download)
                                    }
                                }
                            }
                        }

                        Status.COMPLETED -> {
                            // The !! relies on the containsKey check above. Only the second member
                            // of the pair is replaced, with the file's current existence status on
                            // disk.
                            viewModel.lessonDownloadQueueStatus[simpleUrl] = viewModel
                                .lessonDownloadQueueStatus[simpleUrl]!!.let {
                                    Pair(
                                        it.first,
                                        viewModel.fileUtil.getContentExistsStatus(
                                            viewModel.pid, simpleUrl
                                        )
                                    )
                                }
                            // Every type other than TEXT, including VIDEO and AUDIO, ends the
                            // DOWNLOAD_MEDIA stage. This lets the orchestrator move on to the next
                            // queued stage.
                            viewModel.lessonOrchestrator.endStage(if (fileType == "TEXT") LessonStageOrchestrator.LessonStage.DOWNLOAD_TEXT else LessonStageOrchestrator.LessonStage.DOWNLOAD_MEDIA)
                        }
                        else -> {
                            // A file allocation failure gets the no-free-space message. Every
                            // other failure status gets the general error message.
                            val message = if (download.error == Error.FILE_ALLOCATION_FAILED) {
                                // no space available
                                getString(R.string.no_free_space_for_download)
                            } else getString(R.string.generalError)
                            viewModel.setLessonItemExistStatus(
                                simpleUrl,
                                FileUtil.ResourceExistsStatus.STOP
                            )
                            // If the failed file is the media now in use, the lesson falls back to
                            // reading without media. The retry snackbar is not shown in that case.
                            if (viewModel.isCurrentMedia(simpleUrl)) {
                                showMediaUnavailable()
                                return@onEach
                            }
                            // Shows the downloading indicator when media is not ready yet and the
                            // orchestrator has already moved past a stage.
                            if (!viewModel.isMediaReady() && viewModel.lessonOrchestrator.hasLeftAnyStage()) {
                                viewModel.commonStateModel.isDownloadingFiles.value = true
                            }
                            // Gives a spoken cue only when the lesson is not resumed, since the
                            // user may not be looking at the screen.
                            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                                speak("download failed")
                            }
                            // Matches fileType against the enum names. If nothing matches, first
                            // throws. Any exception from this onEach reaches the catch below,
                            // which reports it silently and ends this collection.
                            FileUtil.FileType.values().first { fileType == it.name }
                                .let {
                                    handleDownloadError(it, message)
                                }
                            return@onEach
                        }

                    }
                }
            }
            .catch {
                // Reported silently, with no message to the user.
                viewModel.handleError(it, silent = true)
                ZLog.i("download flow - catch -> $it", tag = "ffsdnd5d5")
            }
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.sayTTsError
            .onEach {
                // Errors are spoken only while the fragment is not resumed. While it is resumed,
                // the visible UI reports them instead.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    speak(it)
                }
            }
            .catch { error ->
                ZLog.i(error)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        /*
        * When item in text is clicked, open the new bottomSheetFragment..
        * Pause the play back..
        * */
        viewModel.selectedWordData
            .onEach { wordModel ->
                viewModel.commonStateModel.isOpenWordBottomSheet.value = true
                // The sheet-open flag is set before pausing. pauseAndNavigate pauses through
                // handlePlayerAction, which records whether playback was running, so the close
                // handler below can restore it.
                pauseAndNavigate {
                    wordBottomSheetViewModel.updatePrimaryWord(wordModel)
                    wordBottomSheetViewModel.updateBottomSheetState(
                        BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED
                    )
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        /*
        * When WordBottomSheetFragment is Closing..
        * Restore the last play back state..
        * */
        wordBottomSheetViewModel.closeWordBottomSheetEvent
            .onEach {
                // Restores the playing state saved when the sheet opened. Restyled words are then
                // applied to the lesson text, and the map is cleared so that a later close does
                // not apply them twice.
                setPlayingStatusAccordingToLastStatus()
                for ((_, value) in wordBottomSheetViewModel.reStyledWords) {
                    viewModel.setStyleToWord(value)
                }
                wordBottomSheetViewModel.reStyledWords.clear()
                viewModel.commonStateModel.isOpenWordBottomSheet.value = false
            }.launchIn(viewLifecycleOwner.lifecycleScope)


        viewModel.playbackError.onEach {
            // A null error means there is nothing to report, so it is ignored.
            it?.let { playbackError ->
                showPlayBackError(
                    playbackError.needCheckNetwork,
                    playbackError.message,
                    playbackError.retryMessageId
                )
            }
        }.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

    }

    /**
     * Picks one screen from the session access result. TipOpened shows the tip screen. Opened with
     * an activity shows ActivityScreen. Opened with no playback, or any other result including
     * null, shows the opening screen. Opened with playback falls through, and that playback
     * becomes the mediacast passed to LessonScreen. Each return@AppTheme ends the composition
     * early, so only one branch is drawn.
     */
    @OptIn(ExperimentalMaterialApi::class)
    private fun FragmentLessonBinding.LessonContent(access: Flow<SessionOpenResult?>) {
        // Disposes the composition when the view tree's lifecycle is destroyed, which matches the
        // fragment's view lifetime.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            AppTheme {
                val mediacast = run {
                    // Uses the current value as the initial state, so the first frame already
                    // shows the right branch rather than briefly showing the null case.
                    val sessionAccess by access.collectAsState(viewModel.sessionAccess.value)

                    val tipOpened = sessionAccess as? SessionOpenResult.TipOpened
                    if (tipOpened != null) {
                        CompositionLocalProvider(
                            LocalActivityMediaAccount provides tipOpened.accountUid,
                            LocalDownloadedActivityAssets provides tipOpened.localAssets,
                            LocalHintViewed provides viewModel::trackHintViewed,
                        ) {
                            LessonTipScreen(tipOpened.tip, ::closeActivity, ::openLearningReport)
                        }
                        return@AppTheme
                    }

                    val interactive = (sessionAccess as? SessionOpenResult.Opened)?.activity
                    if (interactive != null) {
                        if (interactive.content is InteractiveContent.Questions) {
                            // Keyed on the window. It saves the soft input mode, clears only the
                            // adjust bits, and sets resize while keeping the other bits. For
                            // example, a mode of adjust-pan plus a state flag becomes
                            // adjust-resize plus the same state flag. The saved mode is put back
                            // when the questions leave the composition.
                            val window = requireActivity().window
                            // Let the keyboard resize the layout while questions are shown
                            DisposableEffect(window) {
                                val softInputMode = window.attributes.softInputMode
                                window.setSoftInputMode(
                                    softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST.inv() or
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                )
                                onDispose { window.setSoftInputMode(softInputMode) }
                            }
                        }
                        CompositionLocalProvider(
                            LocalActivityMediaAccount provides interactive.accountUid,
                            LocalHintViewed provides viewModel::trackHintViewed,
                        ) {
                            ActivityScreen(
                                interactive,
                                viewModel.sessionLaunchId(interactive.sessionPartId),
                                activityViewModel,
                                ::closeActivity,
                                ::openLearningReport,
                                ::openQuestionWord,
                                { openAiPlans(it) },
                            )
                        }
                        return@AppTheme
                    }

                    val opened = sessionAccess as? SessionOpenResult.Opened
                    // This also covers results other than Opened, because opened is then null. The
                    // first flag is true while access is still loading or when the session opened
                    // into an AI chat. The second flag marks the offline-unavailable result.
                    if (opened?.playback == null) {
                        SessionOpeningScreen(
                            sessionAccess == null || opened?.aiChat != null,
                            ::closeActivity,
                            sessionAccess == SessionOpenResult.OfflineUnavailable,
                            viewModel::retrySession,
                        )
                        return@AppTheme
                    }
                    opened.playback
                }

                // The screen-mode callback uses FLAG_FORCE_NOT_FULLSCREEN only in the default
                // portrait mode and FLAG_FULLSCREEN in every other mode. The brightness slider
                // works on a 0..15 scale that is divided by 15, so 7.5 gives a window brightness
                // of 0.5. This matches the scale used in
                // updateCurrentBrightnessAndSoundVolumeState.
                LessonScreen(
                    viewModel,
                    wordBottomSheetViewModel,
                    { screenMode ->
                        if (screenMode == LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN) {
                            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                        } else {
                            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        }
                    },
                    { partId ->
                        safeNavigate(LessonFragmentDirections.actionLessonFragmentToPartFragment(partId))
                    },
                    findNavController()::navigateUp,
                    { setSystemBrightness(viewModel.currentDeviceBrightness) },
                    ::setSystemSoundVolume,
                    { setSystemBrightness(it / 15) },
                    ::handlePlayerAction,
                    { viewModel.showConvertWordsToKnownConfirmDialog.value = true },
                    ::setNavigationBarAndStatusBarVisibility,
                    { lessonService?.setSpeed(it) },
                    { lessonService?.seekTo(it) },
                    { lessonService?.toggleRepeatMode(it) },
                    mediacast,
                    checkingMediacastAiAccess,
                    ::prefetchMediacastAi,
                    ::pauseForReaderAction,
                    { mediacastAiAccessJob?.cancel() },
                    ::withMediacastAiAccess,
                    ::openMediacastAi,
                )
            }
        }
    }

    /**
     * Clears lastIsPlayingStatus so that a later restore keeps the player paused. It also cancels
     * any pending next-part preview in the service and hides the preview panel.
     */
    internal fun pauseForReaderAction() {
        lessonService?.pause()
        viewModel.lastIsPlayingStatus = false
        cancelNextPanel()
    }

    /**
     * The navigation controller is captured once, and both handlers ignore events unless the
     * lesson is the current destination. This stops results that arrive late from navigating away
     * from some other screen.
     */
    private fun observeSessionAccess() {
        val navController = findNavController()

        childFragmentManager.setFragmentResultListener(
            "SessionAccessSheet",
            viewLifecycleOwner
        ) { _, bundle ->
            if (navController.currentDestination?.id != R.id.lessonFragment) return@setFragmentResultListener

            when (bundle.getString("action")) {
                "plans" -> {
                    // The catalog item comes only from RequiresAccess or OutOfEnergy, and 0L
                    // stands in when there is none. requireCourseItem is true only for a
                    // RequiresAccess result marked as AI only.
                    val access = viewModel.sessionAccess.value
                    val courseItemId = when (access) {
                        is SessionOpenResult.RequiresAccess -> access.catalogItemId
                        is SessionOpenResult.OutOfEnergy -> access.catalogItemId
                        else -> null
                    }
                    // Called before navigating, so the session is tried again when the user comes
                    // back from the plans screen.
                    viewModel.retrySessionOnReturn()
                    navController.navigate(
                        R.id.plansFragment,
                        bundleOf(
                            "courseItemId" to (courseItemId ?: 0L),
                            "requireCourseItem" to ((access as? SessionOpenResult.RequiresAccess)?.aiOnly == true)
                        )
                    )
                }

                "retry" -> viewModel.retrySession()
                "later" -> navController.navigateUp()
            }
        }
        // flowWithLifecycle comes before onEach, so access results are handled only while the
        // lesson is resumed. A null result, which means access is still loading, is skipped.
        viewModel.sessionAccess
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { access ->
                if (navController.currentDestination?.id != R.id.lessonFragment) return@onEach
                // No access or no energy shows the SessionAccessSheet, whose plans action goes to
                // plans; an opened AI chat session hands over to the AI screen.
                if (access != null) handleSessionOpenResult(navController, access)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun updateCurrentBrightnessAndSoundVolumeState() {
        // Returns without changing state when the fragment is not attached to a context.
        val context = context ?: return
        var currentDeviceBrightness = 0f
        try {
            // Float arithmetic: a setting of 102 gives 102 / 255 = 0.4. If reading fails, 0f
            // is stored.
            currentDeviceBrightness = Settings.System.getInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            ).toFloat() / MAX_BRIGHTNESS
        } catch (e: Exception) {
            // Ignore, keep the default value
        }
        viewModel.currentDeviceBrightness =
            currentDeviceBrightness
        // The brightness control works on a 0..15 scale (it sets value / 15).
        viewModel.soundBrightnessStateModel.currentBrightness.value = currentDeviceBrightness * 15

        // Find the current voice level and use it for our button selection.
        val audioManager: AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Stored as the raw stream volume index, not as a fraction. setSystemSoundVolume writes
        // the same kind of index back with toInt.
        val currentSoundVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
        viewModel.soundBrightnessStateModel.currentSoundVolume.value = currentSoundVolume
    }

    override fun onResume() {
        super.onResume()

        // Resumes the session and any question explanation only when the lesson is on top, for
        // example after coming back from the plans screen.
        if (findNavController().currentDestination?.id == R.id.lessonFragment) {
            viewModel.resumeSessionAfterPlans()
            activityViewModel.resumeQuestionExplanationAfterPlans()
        }

        // Syncs the play button with the service, since playback may have changed while the
        // fragment was paused.
        if (viewModel.isServiceRunning) {
            lessonService?.let {
                viewModel.mediaPlayerStateModel.isPlayingState.value = it.isPlaying()
            }
        }
    }

    override fun onDestroyView() {
        // Cancels the countdown job and clears the preview flag before the view goes away, so a
        // view created again does not show a stale next-part panel.
        hideNextPanel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Kill the player service when the fragment is destroy
        onStopLesson()
        textToSpeech?.stop()
        textToSpeech?.shutdown()
        super.onDestroy()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the new configuration to the orientation use case and shows the menu sheet again,
        // because the orientation handler hid it before rotating.
        viewModel.lessonOrientationUseCase.onConfigurationChange(newConfig)
        viewModel.menuBottomSheetVisibilityState.value = true
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Region Open functions

    private fun setPlayerSeekBarChange(currentSecond: Float) {
        // Turns seconds into milliseconds; 12.5 seconds becomes 12500 ms.
        lessonService?.seekTo((currentSecond * 1000).toLong())
    }

    // Endregion Open functions


    //-----------------------------------------------------------------------------------------------------------------
    // Region Helper functions

    private fun speak(text: String) {
        // Stops anything that is speaking, and QUEUE_FLUSH drops queued utterances, so only the
        // latest message is heard. Exceptions are printed and go no further.
        try {
            textToSpeech?.stop()
            textToSpeech?.speak(
                text,
                TextToSpeech.QUEUE_FLUSH,
                null,
                TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setPlayingStatusAccordingToLastStatus() {
        // Does nothing when no service is bound. Otherwise it plays or pauses according to the
        // status saved before the last pause or rotation.
        lessonService?.let {
            if (viewModel.lastIsPlayingStatus) it.play()
            else it.pause()
        }
    }

    // Endregion Helper functions

    //-----------------------------------------------------------------------------------------------------------------
    // Region Observers


    private fun setServiceObservation(lessonService: LessonService) {
        // Every collection is tied to the captured view lifecycle owner. A later view therefore
        // needs another call, which onViewCreated makes when a service is already bound.
        val owner = viewLifecycleOwner
        lessonService.setLessonLifecycle(owner.lifecycle)

        // Any touch-down anywhere in the activity triggers the service's study recorder. The
        // listener is added only if none is already installed.
        if (onDispatchTouchListener == null) {
            val listener: (MotionEvent) -> Unit = {
                if (it.action == MotionEvent.ACTION_DOWN) {
                    lessonService.triggerStudyRecorder()
                }
            }
            onDispatchTouchListener = listener
            (requireActivity() as MainActivity).setDispatchTouchEventListener(listener)
        }
        // Background events that we need them all the time, Can be destroyed by the system if Fragment is not visible
        lessonService.playerBackgroundEvent.onEach {
            // In reader-only mode the lesson has no media, so player events are ignored.
            if (viewModel.mediaPlayerStateModel.isReaderOnly.value) return@onEach
            ZLog.i("playerFunctionEvent- state = ${it.first}", tag = "ffsdn3ewfa")
            val data = it.second
            when (it.first) {
                PlayerFunctionEventEnum.ON_NEXT -> {
                    // The next-part countdown appears only while the lesson is resumed. An open
                    // word sheet is collapsed first, so it does not cover the preview.
                    if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        if (viewModel.commonStateModel.isOpenWordBottomSheet.value) {
                            wordBottomSheetViewModel.updateBottomSheetState(
                                BottomSheetMultiAnchorScaffoldValue.COLLAPSED
                            )
                        }
                        showNextItemCountDownTimer(data as PartEntity)
                    }
                }

                PlayerFunctionEventEnum.ON_NONE -> hideNextPanel()
                // A finish event from the background stream stops the lesson and unbinds the
                // service.
                PlayerFunctionEventEnum.ON_FINISH -> onStopLesson()
            }
        }.flowWithLifecycle(owner.lifecycle, Lifecycle.State.CREATED)
            .launchIn(owner.lifecycleScope)

        // flowWithLifecycle comes before onEach, so advances are handled only while resumed.
        lessonService.mediacastAdvance
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { advance -> handleMediacastAdvance(lessonService, advance) }
            .launchIn(owner.lifecycleScope)

        // Foreground events that we need them only when Fragment is visible
        lessonService.playerForegroundEvent.onEach {
            // Like the background stream, this ignores events in reader-only mode. It is collected
            // only while the view is resumed.
            if (viewModel.mediaPlayerStateModel.isReaderOnly.value) return@onEach
            val data = it.second
            when (it.first) {
                PlayerViewEventEnum.ON_BUFFERING -> {
                    // The event carries true when playback is ready, so buffering is its negation.
                    viewModel.commonStateModel.isLessonBuffering.value = !(data as Boolean)
                }

                // Clears the saved playing status, so nothing resumes by itself. The countdown is
                // shown in finish mode. If the word sheet is open, the countdown and the reset
                // wait until the sheet has closed.
                PlayerViewEventEnum.ON_COMPLETE -> {
                    viewModel.lastIsPlayingStatus = false
                    if (viewModel.commonStateModel.isOpenWordBottomSheet.value) {
                        wordBottomSheetViewModel.updateBottomSheetState(
                            BottomSheetMultiAnchorScaffoldValue.COLLAPSED
                        )
                        viewModel.runAfterCloseBottomSheet {
                            showNextItemCountDownTimer(data as PartEntity, true)
                            viewModel.resetPlayerViewInfo()
                        }
                    } else {
                        showNextItemCountDownTimer(data as PartEntity, true)
                        viewModel.resetPlayerViewInfo()
                    }
                }

                PlayerViewEventEnum.ON_ERROR -> {
                    showMediaUnavailable()
                }

                PlayerViewEventEnum.ON_FINISH -> {
                    findNavController().navigateUp()
                }

                PlayerViewEventEnum.ON_NO_ACCESS -> {
                    (data as Long).let {
                        safeNavigate(
                            LessonFragmentDirections
                                .actionLessonFragmentToPartInfoFragment(it)
                        )
                    }
                }

                PlayerViewEventEnum.ON_INITIALIZED -> Unit
                PlayerViewEventEnum.ON_NONE -> Unit
                // Updates the play button and the keep-screen state. Once playback is running, the
                // stream error count is reset.
                PlayerViewEventEnum.ON_PLAY_PAUSE -> {
                    setPlayPauseUiMode(data as Boolean)
                    if (data && viewModel.streamErrorCount > 0) viewModel.streamErrorCount = 0
                }

                // Updates the seek bar only while playing. In LESSON repeat mode, progress
                // reaching the maximum resets the player view; a progress of 120 with a maximum of
                // 120 triggers the reset.
                PlayerViewEventEnum.ON_PLAYING_UPDATE -> {
                    data.let { playerStatusModel ->
                        playerStatusModel as PlayerStatusModel
                        if (playerStatusModel.isPlaying) {
                            viewModel.mediaPlayerStateModel.seekBarProgressState.value =
                                playerStatusModel.progressPerSecond
                            viewModel.mediaPlayerStateModel.seekBarMaxState.value =
                                playerStatusModel.maxProgress.toFloat()

                            if (playerStatusModel.repeatMode == RepeatModeEnum.LESSON && playerStatusModel.progressPerSecond >= playerStatusModel.maxProgress) {
                                viewModel.resetPlayerViewInfo()
                            }
                        }
                    }
                }

                PlayerViewEventEnum.ON_REPEAT_MODE_CHANGE -> {
                    viewModel.setPlayerRepeat(data as RepeatModeEnum)
                }
                // The start event carries the duration, which becomes the seek bar maximum.
                PlayerViewEventEnum.ON_START_PLAYING -> {
                    viewModel.mediaPlayerStateModel.seekBarMaxState.value =
                        (data as Long).toFloat()
                }
            }
        }.onCompletion { cause ->
            cause?.printStackTrace()
        }.flowWithLifecycle(owner.lifecycle, Lifecycle.State.RESUMED)
            .launchIn(owner.lifecycleScope)

        lessonService.seekToPositionUiEvent.onEach {
            // Service positions are in milliseconds, and the seek bar uses seconds; 4500 becomes
            // 4.5.
            viewModel.mediaPlayerStateModel.seekBarProgressState.value = it / 1000f
        }.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .launchIn(lifecycleScope)

        // A milestone of -1 is stored as it is. Any other milestone is mapped through
        // sentenceMileStoneIndices; milestone 2 with indices [0, 3, 7] gives sentence 7.
        // Out-of-range milestones, or missing indices, leave the current sentence unchanged.
        lessonService
            .mileStoneHighlight()
            .onEach { milestone ->
                if (milestone == -1) viewModel.currentSentenceIndex.value = milestone
                else viewModel.sentenceMileStoneIndices?.let { mileStoneIndex ->
                    if (milestone < mileStoneIndex.size) {
                        // Set current sentence index
                        viewModel.currentSentenceIndex.value = mileStoneIndex[milestone]
                    }
                }
            }
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .launchIn(lifecycleScope)
    }

    private fun cancelNextPanel() {
        // Tells the service to cancel its pending next-part preview and also clears the panel on
        // screen.
        lessonService?.cancelNextMediacastPreview()
        hideNextPanel()
    }

    internal fun hideNextPanel() {
        // Only the local timer and the visibility flag are cleared. The service's own preview is
        // left as it is; cancelNextPanel is the call that cancels both.
        countDownTimerJob?.cancel()
        viewModel.nextLessonPreviewStateModel.isShowingState.value = false
    }

    // Close Next Item timer and define with new value and start it again
    private fun showNextItemCountDownTimer(nextPart: PartEntity, finishMode: Boolean = false) {
        // The autoplay setting decides whether the preview appears at all. When it is off, only
        // isEnableState changes.
        viewModel.nextLessonPreviewStateModel.isEnableState.value =
            viewModel.appSettingManager.appSetting.playerAppSetting.isAutoPlay

        if (viewModel.nextLessonPreviewStateModel.isEnableState.value) {
            // The part's duration is passed in twice and formatted as readable text for the
            // preview card.
            val partDuration =
                DateUtilImpl.secondToReadableFormatTime(
                    false,
                    nextPart.duration,
                    nextPart.duration
                )

            viewModel.nextLessonPreviewStateModel.isShowingState.value = true
            viewModel.nextLessonPreviewStateModel.goNextNowButtonState.value = true
            viewModel.nextLessonPreviewStateModel.cancelButtonState.value = true
            viewModel.nextLessonPreviewStateModel.durationTextState.value = partDuration
            viewModel.nextLessonPreviewStateModel.titleTextState.value =
                nextPart.title.get(isRtlMode())
            viewModel.nextLessonPreviewStateModel.imageUrlState.value =
                nextPart.thumbnailUrlModel.wide

            // Update next item counter text

            if (finishMode) {
                viewModel.nextLessonPreviewStateModel.cancelButtonState.value = false
                viewModel.nextLessonPreviewStateModel.goNextNowButtonState.value = false
                viewModel.nextLessonPreviewStateModel.timerTextState.value =
                    getString(R.string.next_type_name, nextPart.typeName.fa)
            } else {
                countDownTimerJob?.cancel()

                // With a zero buffer and SUSPEND, each value waits until the collector finishes
                // its one-second delay. The text therefore steps down once per second until it
                // shows 1.
                countDownTimerJob = countDownTimer.buffer(0, BufferOverflow.SUSPEND).onEach {
                    viewModel.nextLessonPreviewStateModel.timerTextState.value =
                        StringFormatPersian.format(
                            getString(
                                R.string.next_track_will_be_play_till_n_seconds,
                                nextPart.typeName.fa, it.toString()
                            ), isRtlMode()
                        )

                    delay(1_000L)
                }.launchIn(this@LessonFragment.viewLifecycleOwner.lifecycleScope)
            }

            viewModel.nextLessonPreviewStateModel.timerTextVisibilityState.value = true
        }
    }

    // Endregion Observers

    private fun onStopLesson() {
        // The destroyed flag makes a service callback that arrives late release the service. The
        // activity unbind and the removal of the touch listener happen only if the service was
        // marked as running.
        viewModel.isFragmentDestroyed = true
        viewModel.lessonOrientationUseCase.stop()
        wordBottomSheetViewModel.release()
        if (viewModel.isServiceRunning) {
            viewModel.isServiceRunning = false
            (requireActivity() as MainActivity).unbindStopPlayerService("LESSON_SUBSCRIBER")
            (requireActivity() as MainActivity).removeDispatchTouchEventListener()
            onDispatchTouchListener = null
        }
    }

    private fun showMediaUnavailable() {
        // Does nothing in reader-only mode, so repeated failures do not unbind or warn twice.
        if (viewModel.mediaPlayerStateModel.isReaderOnly.value) return
        viewModel.readWithoutMedia()
        if (viewModel.isServiceRunning) {
            viewModel.isServiceRunning = false
            (activity as? MainActivity)?.apply {
                removeDispatchTouchEventListener()
                unbindStopPlayerService("LESSON_SUBSCRIBER")
            }
            lessonService = null
            onDispatchTouchListener = null
        }
        view?.let { Snackbar.make(it, R.string.media_unavailable, Snackbar.LENGTH_LONG).show() }
    }

    private fun handleDownloadError(
        fileType: FileUtil.FileType,
        message: String? = null,
        needCheckNetwork: Boolean = true,
        cancelable: Boolean = true
    ) {
        // Sets error mode and pauses playback before offering a retry. Retrying a text failure
        // restarts from DOWNLOAD_TEXT. Retrying a media failure marks the service as stopped,
        // deletes the media file and restarts from DOWNLOAD_MEDIA.
        viewModel.errorMode = true
        lessonService?.pause()
        viewModel.showSnackBar(
            activity?.findViewById<View?>(android.R.id.content) ?: binding.root,
            cancelable,
            message ?: getString(R.string.generalError),
            R.string.retry,
            needCheckNetwork = needCheckNetwork,
            onRetry = {
                if (fileType == FileUtil.FileType.TEXT) {
                    viewModel.removeTextFile()
                    viewModel.lessonOrchestrator.restartFrom(LessonStageOrchestrator.LessonStage.DOWNLOAD_TEXT)
                } else {
                    viewModel.isServiceRunning = false
                    viewModel.removeMediaFile()
                    viewModel.lessonOrchestrator.restartFrom(LessonStageOrchestrator.LessonStage.DOWNLOAD_MEDIA)
                }
            }
        )
    }

    private fun showPlayBackError(
        needCheckNetwork: Boolean = true,
        message: Int = R.string.check_your_connection,
        buttonTitle: Int = R.string.retry
    ) {
        // The snackbar cannot be dismissed. Retry deletes the media file and restarts the
        // orchestrator from PREPARE_MEDIA_PART_MODEL, one stage earlier than a download retry.
        viewModel.showSnackBar(
            activity?.findViewById<View?>(android.R.id.content) ?: binding.root,
            false,
            getString(message),
            buttonTitle,
            needCheckNetwork = needCheckNetwork,
            onRetry = {
                viewModel.removeMediaFile()
                viewModel.lessonOrchestrator.restartFrom(LessonStageOrchestrator.LessonStage.PREPARE_MEDIA_PART_MODEL)
            }
        )
    }


    /**
     * The stage is opened and closed at once, and the downloading indicator is cleared, because by
     * now the media panel can be shown.
     */
    private fun initialiseVideoPanel() {
        viewModel.lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.INITIALISE_VIDEO_PANEL)
        viewModel.lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.INITIALISE_VIDEO_PANEL)
        viewModel.commonStateModel.isDownloadingFiles.value = false
    }

    private fun runServiceStage(stage: LessonStageOrchestrator.LessonStage) {
        when (stage) {
            LessonStageOrchestrator.LessonStage.START_MEDIA_SERVICE -> {
                // Does nothing when mediaInfo is null.
                viewModel.mediaInfo?.let(::startMediaService)
            }
            else -> Unit
        }
    }

    private fun runForegroundStage(stage: LessonStageOrchestrator.LessonStage) {
        when (stage) {
            LessonStageOrchestrator.LessonStage.INITIALISE_TITLE_AND_MEDIA_ICON -> initialiseTitleAndMediaIcon()
            LessonStageOrchestrator.LessonStage.INITIALISE_VIDEO_PANEL -> initialiseVideoPanel()
            LessonStageOrchestrator.LessonStage.SHOW_MEDIA_CONTROLLER_PANEL -> {
                // The controller panel needs a bound service. Without one, the orchestrator
                // restarts from START_MEDIA_SERVICE and the panel is not built.
                if (lessonService == null) {
                    viewModel.lessonOrchestrator.restartFrom(LessonStageOrchestrator.LessonStage.START_MEDIA_SERVICE)
                    return
                }
                setupControlPlayer(lessonService!!)
            }
            else -> Unit
        }
    }

    private fun initialiseTitleAndMediaIcon() {
        viewModel.lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.INITIALISE_TITLE_AND_MEDIA_ICON)

        // The title is set only when the part, its title and the localized text are all present.
        // The stage ends either way, so a missing title does not hold up the orchestrator.
        viewModel.part?.let {
            it.title?.also { title ->
                title.get(isRtlMode())?.also { titleText ->
                    viewModel.commonStateModel.lessonTitleState.value = titleText
                }
            }
        }
        viewModel.lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.INITIALISE_TITLE_AND_MEDIA_ICON)
    }

    /**
     * Setup Service Related properties and functions
     *
     */
    private fun startMediaService(mediaInfo: MediaInfo) {
        // region Handle Service Initialization
        if (lessonService == null) {
            // This callback can arrive after the view is gone, after onStopLesson set the
            // destroyed flag, or after switching to reader-only mode. In those cases the service
            // is not adopted, and when the lesson is stopped or in reader-only mode it is also
            // unbound.
            val hostActivity = requireActivity() as MainActivity
            // A view that is gone only makes the callback skip adoption. The service is unbound
            // only when the lesson is stopped or in reader-only mode.
            onPlayerReady = onReady@{ service ->
                // Check the fragment is still alive
                if (view == null || viewModel.isFragmentDestroyed || viewModel.mediaPlayerStateModel.isReaderOnly.value) {
                    // Lesson stopped or reading without media: release the service
                    if (viewModel.isFragmentDestroyed || viewModel.mediaPlayerStateModel.isReaderOnly.value)
                        hostActivity.unbindStopPlayerService("LESSON_SUBSCRIBER")

                    return@onReady
                }
                // Order matters here. The service is adopted and marked as running, the shimmer is
                // hidden and the player state reset, any stale advance is consumed, and
                // observation starts before the media starts loading.
                lessonService = service
                viewModel.isServiceRunning = true
                viewModel.defaultScreenStateModel.showShimmerState.value = false
                service.setNoneState()
                // An advance left by another screen's playback is not this session's to follow.
                service.mediacastAdvance.value?.let(service::consumeMediacastAdvance)
                setServiceObservation(service)
                viewModel.lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.START_MEDIA_SERVICE)
                initializeNewMedia(service, mediaInfo)
                viewModel.lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.START_MEDIA_SERVICE)
            }
            (requireActivity() as MainActivity).runPlayerServiceConnected(
                "LESSON_SUBSCRIBER", onPlayerReady!!
            )
        } else {
            // A service is already bound, so the media is loaded into it directly inside the same
            // stage bracket.
            viewModel.lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.START_MEDIA_SERVICE)

            initializeNewMedia(lessonService!!, mediaInfo)
            viewModel.lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.START_MEDIA_SERVICE)
        }
        //endregion
    }

    private fun initializeNewMedia(playerService: LessonService, mediaInfo: MediaInfo) {
        // Case check: if the service already started launch A but now reports launch B, nothing
        // changes. If it reports A itself, only the milestones are refreshed, unless the media
        // type changed, in which case the player restarts.
        val launchId = viewModel.sessionLaunchId(mediaInfo.part.pid)
        val alreadyStartedByService = viewModel.wasStartedByService(launchId)
        val currentLaunchId = playerService.getCurrentMediacastLaunchId()

        // The service is already playing another launch.
        if (alreadyStartedByService && currentLaunchId != null && currentLaunchId != launchId) return

        viewModel.mileStoneSeconds?.let(playerService::initializeMileStones)
        // Same launch with an unchanged media type: nothing to restart.
        if (alreadyStartedByService && currentLaunchId == launchId && !mediaInfo.isMediaTypeChanged) return

        try {
            // A playback selection is passed only when the opened session's playback belongs to
            // this part. The saved speed is applied after initialisation. A RuntimeException from
            // either call sends the lesson into reader-only mode.
            playerService.initialiseMediaPlayer(
                mediaInfo.uri,
                mediaInfo.part,
                isRtlMode(),
                mediaInfo.isMediaTypeChanged,
                mediaInfo.isStream,
                sessionLaunchId = launchId,
                selection = (viewModel.sessionAccess.value as? SessionOpenResult.Opened)
                    ?.playback?.takeIf { it.sessionPartId == mediaInfo.part.pid },
            )
            playerService.setSpeed(viewModel.appSettingManager.appSetting.playerAppSetting.playerSpeed)
        } catch (throwable: RuntimeException) {
            viewModel.handleError(throwable, silent = true, subject = " playback")
            showMediaUnavailable()
        }
    }

    private fun setPlayPauseUiMode(isPlaying: Boolean) {
        // Besides updating the play button, this toggles the screen keep-on state, so the display
        // stays on only during playback.
        viewModel.mediaPlayerStateModel.isPlayingState.value = isPlaying

        if (isPlaying) {
            keepScreenOn()
        } else {
            keepScreenOff()
        }
    }

    private fun setupControlPlayer(lessonService: LessonService) {
        viewModel.lessonOrchestrator.startStage(LessonStageOrchestrator.LessonStage.SHOW_MEDIA_CONTROLLER_PANEL)

        // Exposes the service's player to the Compose screen. The play state is then synced before
        // the stage ends.
        viewModel.lessonMediaPlayer.value = lessonService.lessonMediaPlayer

        setPlayPauseUiMode(isPlaying = lessonService.isPlaying())

        viewModel.lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.SHOW_MEDIA_CONTROLLER_PANEL)
    }

    private fun initialTTS() {
        if (textToSpeech != null) return
        // The engine is set to US English only after it reports success. A failed initialisation
        // leaves the default language.
        textToSpeech = TextToSpeech(context) {
            if (it == TextToSpeech.SUCCESS) {
                try {
                    textToSpeech?.setLanguage(Locale.US)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun pauseAndNavigate(
        needToReset: Boolean = false,
        navigate: () -> Unit
    ) {
        // Pauses through handlePlayerAction so the prior playing state is recorded, then cancels
        // the next-part preview. Navigation runs whether or not a service is bound.
        if (viewModel.isServiceRunning && lessonService != null) {
            handlePlayerAction(PlayerAction.Pause)
            cancelNextPanel()
            if (needToReset) viewModel.lessonOrchestrator.startFromFirst()
        }
        navigate()
    }

    // region UI State Action handler
    internal fun setNavigationBarAndStatusBarVisibility(isVisible: Boolean) {
        ZLog.i("oooooooooo2: isVisible: $isVisible")
        // The system bars are shown or hidden through the controller set up in onViewCreated. They
        // do nothing if it is null.
        if (isVisible) windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
        else windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
    }

    private fun setSystemBrightness(value: Float) {
        ZLog.i("yyyyyy setSystemBrightness : value: $value")
        // Changes only this window's brightness override, in the 0..1 range, and leaves the system
        // setting untouched.
        val layoutParams = requireActivity().window.attributes
        layoutParams.screenBrightness = value
        requireActivity().window.attributes = layoutParams
    }

    /**
     * The value is truncated to a stream index, so 7.9 becomes 7. A flags value of 0 changes the
     * volume without showing the system volume UI.
     */
    internal fun setSystemSoundVolume(value: Float) {
        (requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(
            AudioManager.STREAM_MUSIC, value.toInt(), 0
        )
    }

    private fun openAiPlans(itemId: Long, aiOfferAccountId: String? = null) {
        val navController = findNavController()
        // Ignored unless the lesson is the current destination, which prevents navigating from
        // another screen.
        if (navController.currentDestination?.id != R.id.lessonFragment) return

        navController.navigate(
            R.id.plansFragment,
            bundleOf(
                "courseItemId" to itemId,
                "requireCourseItem" to true,
                "aiOfferAccountId" to aiOfferAccountId
            )
        )
    }

    internal fun prefetchMediacastAi(accountUid: String) {
        // Skipped when offline, or when a prefetch is still running. It uses the fragment
        // lifecycle scope, so a prefetch can finish across view changes.
        if (viewModel.isOffline()) return
        if (mediacastAiPrefetchJob?.isActive == true) return

        mediacastAiPrefetchJob = lifecycleScope.launch {
            try {
                val access = purchaseRepository.mediacastAiAccess(accountUid)
                val itemId = access.catalogItemId
                // The offer is loaded only when the user lacks access and there is a catalog item
                // to offer. Cancellation is rethrown so the coroutine stops properly; other errors
                // are ignored.
                if (access.hasAccess || itemId == null) return@launch
                purchaseRepository.loadMediacastAiOffer(accountUid, itemId)
            } catch (exception: CancellationException) {
                throw exception
            } catch (_: Exception) {
                // Prefetch is best-effort; the deliberate action still validates access.
            }
        }
    }

    internal fun withMediacastAiAccess(
        accountUid: String,
        action: MediacastAiAction,
        onGranted: () -> Unit
    ) {
        // Offline requests get a snackbar and nothing else. A check that is still running makes
        // new requests return early before playback is paused.
        if (viewModel.isOffline()) {
            Snackbar.make(binding.root, R.string.action_requires_connection, Snackbar.LENGTH_LONG).show()
            return
        }
        if (mediacastAiAccessJob?.isCompleted == false) return
        pauseForReaderAction()
        val visibleOwner = viewLifecycleOwner

        // The job runs in the view lifecycle scope, so the check is cancelled if the view goes
        // away.
        mediacastAiAccessJob = visibleOwner.lifecycleScope.launch {
            checkingMediacastAiAccess = action
            val access = try {
                purchaseRepository.mediacastAiAccess(accountUid)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                viewModel.handleError(exception, silent = true, subject = "Mediacast AI access")
                if (visibleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    Snackbar.make(
                        binding.root,
                        R.string.media_ai_access_failed,
                        Snackbar.LENGTH_LONG
                    ).show()
                }
                return@launch
            } finally {
                checkingMediacastAiAccess = null
            }

            // Act only while the lesson is still visible and on top.
            if (visibleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) return@launch
            val navController = findNavController()
            if (navController.currentDestination?.id != R.id.lessonFragment) return@launch

            when {
                access.hasAccess -> onGranted()
                access.catalogItemId != null -> openAiPlans(
                    access.catalogItemId!!,
                    accountUid
                )

                else -> Snackbar.make(binding.root, R.string.plans_unavailable, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    internal fun openMediacastAi(destination: AiDestination) {
        // Practice launches start the practice analytics session.
        (destination as? AiDestination.Practice)?.launchId?.let { launchId ->
            viewModel.startMediacastPracticeAnalytics(launchId)
        }
        AiActivity.open(requireContext(), destination)
    }

    internal fun openQuestionWord(word: LeitnerWordModel, onReturn: () -> Unit) {
        // Returns if there is no back stack entry, or if the current entry is not the lesson.
        val lessonEntry = findNavController().currentBackStackEntry ?: return
        if (lessonEntry.destination.id != R.id.lessonFragment) return

        safeNavigate(
            LessonFragmentDirections.actionLeitnerMainFragmentToWordCompose(
                word,
                EnterFromEnum.LESSON,
            )
        )

        // The observer is added only if navigation actually reached the word sheet. onReturn runs
        // once, when the lesson entry is resumed again.
        if (findNavController().currentDestination?.id == R.id.wordBottomSheetCompose) {
            lessonEntry.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // The observer removes itself before calling onReturn, so onReturn runs
                        // only once even if the lesson is resumed again.
                        source.lifecycle.removeObserver(this)
                        onReturn()
                    }
                }
            })
        }
    }

    internal fun openLearningReport(contentId: Long, type: LearningReportType) {
        // Each report type maps to its label string. Its wire value is passed along with the
        // content id.
        safeNavigate(
            LessonFragmentDirections.actionLessonFragmentToAddLearningReport(
                contentId,
                getString(
                    when (type) {
                        LearningReportType.TIP -> R.string.session_tip
                        LearningReportType.QUESTION -> R.string.session_exercise
                        LearningReportType.AI_THREAD -> R.string.ai_conversation
                    }
                ),
                type.wireValue,
            )
        )
    }

    internal fun closeActivity() {
        // Ignored while the activity is saving its completion, so leaving cannot interrupt the
        // save. The tip-closed event is tracked only if navigating up succeeded.
        if (activityViewModel.completion.value == ActivityViewModel.Completion.Saving) return

        val navController = findNavController()
        if (navController.navigateUp()) {
            viewModel.trackLessonTipClosed()
        }
    }

    private fun backButtonPressActionCallBack() =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                /*
                * In a lesson tip, an interactive activity or an AI chat,
                * back closes it directly...
                * */
                val activeSessionState = viewModel.sessionAccess.value as? SessionOpenResult.Opened
                // A tip, an interactive activity or an AI chat closes at once. For the player,
                // back first leaves any non-default screen mode, then needs two presses within the
                // exit window.
                if (viewModel.isLessonTip() || activeSessionState?.activity != null
                    || activeSessionState?.aiChat != null
                ) {
                    closeActivity()
                } else {
                    /*
                     * If we are not at fullscreen,
                     * then change to default player mode before closing the lesson fragment...
                     * */

                    if (viewModel.commonStateModel.lessonScreenModeEnum.value != LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN) {
                        viewModel.commonStateModel.lessonScreenModeEnum.value =
                            LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN
                        ZLog.i("setScreenModeState 5555")
                    } else {
                        if (doubleBackToExitPressedOnce) {
                            findNavController().navigateUp()
                            Utils.dismissShortSnackBar()
                        } else {
                            doubleBackToExitPressedOnce = true
                            Utils.backConfirmationSnackBar(
                                requireContext(),
                                binding.root,
                                getString(R.string.click_again_to_exit)
                            )
                            // Clears the flag after EXIT_DELAY_MILLISECOND. The coroutine belongs
                            // to the view scope, so it is cancelled with the view.
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                delay(EXIT_DELAY_MILLISECOND.toLong())
                                doubleBackToExitPressedOnce = false
                            }
                        }

                    }
                }

            }
        }

    // Endregion

    //-----------------------------------------------------------------------------------------------------------------
    // Region Action Listeners

    internal fun handlePlayerAction(playerAction: PlayerAction) {
        // Every player call goes through ?., so actions do nothing when no service is bound. Pause
        // also records the current playing state before pausing.
        when (playerAction) {
            is PlayerAction.ChangeRepeatMode -> {
                lessonService?.toggleRepeatMode(playerAction.repeatModeEnum)
            }

            is PlayerAction.SlideChange -> setPlayerSeekBarChange(playerAction.progress)
            PlayerAction.GotoNextLesson -> lessonService?.playNextMediacast()

            PlayerAction.Pause -> {
                viewModel.lastIsPlayingStatus = lessonService?.isPlaying() ?: false
                lessonService?.pause()
            }

            // Records the control as pause or play based on the state before toggling. The player
            // tools are shown afterwards.
            PlayerAction.PlayPause -> {
                lessonService?.let { service ->
                    if (service.isPlaying()) {
                        service.trackMediaControl("pause")
                    } else {
                        service.trackMediaControl("play")
                    }
                    service.togglePlay()
                }

                viewModel.commonStateModel.showPlayerOptionsFewSeconds.value = true
            }

            PlayerAction.CancelNextLesson -> cancelNextPanel()
            PlayerAction.ResumeLastPlayingState -> {
                setPlayingStatusAccordingToLastStatus()
            }

            // Player tools do not toggle while the word sheet is open.
            PlayerAction.ShowHidePlayerTools -> {
                if (!viewModel.commonStateModel.isOpenWordBottomSheet.value)
                    viewModel.commonStateModel.showPlayerOptionsFewSeconds.value =
                        !viewModel.commonStateModel.showPlayerOptionsFewSeconds.value
            }

            // Once playback has ended, skipping forward moves to the next mediacast. Otherwise it
            // jumps to the next sentence milestone.
            PlayerAction.SkipToNextSentence -> {
                lessonService?.let { service ->
                    if (service.hasPlaybackEnded()) {
                        service.playNextMediacast()
                    } else {
                        service.trackMediaControl("next_sentence")
                        service.skipToNextMileStone()
                    }
                }
                viewModel.commonStateModel.showPlayerOptionsFewSeconds.value = true
            }

            PlayerAction.SkipToPreviousSentence -> {
                lessonService?.let { service ->
                    service.trackMediaControl("prev_sentence")
                    service.skipToPreviousMileStone()
                }
                viewModel.commonStateModel.showPlayerOptionsFewSeconds.value = true
            }
        }
    }

    // Endregion

    // Region Companions
    companion object {
        const val SHOW_PLAYER_TOOLS_MILLISECOND = 3_000L
        /**
         * The window, in milliseconds, for a second back press to leave the lesson.
         */
        const val EXIT_DELAY_MILLISECOND = 800
        const val ENTER_DELAY_MILLISECOND = 50

        /**
         * Divisor used in updateCurrentBrightnessAndSoundVolumeState to scale the system
         * brightness setting.
         */
        const val MAX_BRIGHTNESS = 255
        const val PLAYER_UPDATE_INTERVAL_MILLIS = 100L
    }
    // endregion

}
