package com.talvelio.ui.main.lesson.screens

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.talvelio.R
import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.data.enums.PlayerAction
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.models.LessonAnnotatedTextModel
import com.talvelio.data.models.LessonTextContentModel
import com.talvelio.data.repository.LessonSelection
import com.talvelio.data.source.remote.api.AiContext
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.player.MediaPlayerHelper
import com.talvelio.ui.main.ai.AiDestination
import com.talvelio.ui.main.lesson.LessonViewModel
import com.talvelio.ui.main.lesson.dialog.KnownWordsConfirmationDialog
import com.talvelio.ui.main.lesson.dialog.LoadingAlertDialog
import com.talvelio.ui.main.lesson.states.CommonStateModel
import com.talvelio.ui.main.lesson.states.DefaultScreenStateModel
import com.talvelio.ui.main.lesson.states.MediaPlayerStateModel
import com.talvelio.ui.main.lesson.states.NextLessonPreviewStateModel
import com.talvelio.ui.main.lesson.states.SoundBrightnessStateModel
import com.talvelio.ui.main.lesson.views.MediacastAiAction
import com.talvelio.ui.main.lesson.views.MediacastAiControls
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import com.talvelio.usecase.appSettingManager.ScrollMode
import com.talvelio.usecase.appSettingManager.TranslateVisualMode
import com.talvelio.usecase.LocalImageLoaderManager
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@ExperimentalMaterialApi
@Composable
fun LessonScreen(
    viewModel: LessonViewModel,
    wordBottomSheetViewModel: WordBottomSheetViewModel,
    onchangeScreenMode: (LessonScreenModeEnum) -> Unit,
    onNavigateToPartFragment: (Long) -> Unit,
    onCloseToolbarIconClick: () -> Unit,
    resetSystemBrightness: () -> Unit,
    setSystemSoundVolume: (progress: Float) -> Unit,
    setSystemBrightness: (progress: Float) -> Unit,
    handlePlayerAction: (PlayerAction) -> Unit,
    onAllClausesAsKnownClick: () -> Unit,
    showHideStatusBarAndNavigationBar: (show: Boolean) -> Unit,
    onPlayerSpeed: (Float) -> Unit,
    onPlayerSeekTo: (progress: Long) -> Unit,
    onRepeatModeChange: (RepeatModeEnum) -> Unit,
    selection: LessonSelection?,
    action: MediacastAiAction?,
    onPrefetchMediacastAi: (String) -> Unit,
    onPauseForMediacastAi: () -> Unit,
    onCancelMediacastAi: () -> Unit,
    onMediacastAiAccess: (accountUid: String, action: MediacastAiAction, onGranted: () -> Unit) -> Unit,
    onOpenMediacastAi: (AiDestination) -> Unit,
) {


    val coroutine = rememberCoroutineScope()
    val defaultScreenStateModel = viewModel.defaultScreenStateModel
    val currentSentenceIndex = viewModel.currentSentenceIndex.collectAsState()
    val screenMode = viewModel.commonStateModel.lessonScreenModeEnum.collectAsState()
    val soundBrightnessStateModel = viewModel.soundBrightnessStateModel
    val lessonScreenModeEnum = viewModel.commonStateModel.lessonScreenModeEnum.collectAsState()
    val collapseAllBottomSheets =
        viewModel.commonStateModel.collapseAllBottomSheets.collectAsState(false)
    // With skipHalfExpanded the sheet moves only between hidden and fully expanded.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    val clipboardManager = LocalClipboardManager.current
    val lessonAnnotatedTextList = viewModel.defaultScreenStateModel.lessonAnnotatedTextList
    // Keyed on account and session, so a different selection starts with no saved line choice.
    // Null means selection mode is off. An empty list means selection mode is on with no lines
    // chosen.
    var selectedLineIndices by rememberSaveable(
        selection?.accountUid,
        selection?.sessionId
    ) { mutableStateOf<ArrayList<Int>?>(null) }

    // No controls while there is no selection, while the shimmer shows, or when every line is
    // blank in both languages. An empty list also counts as all blank, because all() is true on an
    // empty list.
    val mediacastAiControls = if (
        selection == null ||
        defaultScreenStateModel.showShimmerState.value ||
        lessonAnnotatedTextList.all {
            it.transcriptAnnotatedString.isBlank() && it.translateAnnotatedString.isBlank()
        }
    ) null else {
        val askLabel = stringResource(R.string.media_ai_ask)
        // A blank or missing session title falls back to the localized practice label.
        val practiceTitle = selection.metadata.session.title.orEmpty().ifBlank {
            stringResource(R.string.media_ai_practice)
        }
        // Falls back to "english" when the course has no language.
        val practiceLanguageCode = selection.metadata.course.language ?: "english"
        // Captured once for this composition and handed to the controls. The helper below reads
        // the live value each time it is called instead.
        val selectedLines = selectedLineIndices

        // Reads the current selection when invoked, in ascending line order.
        fun selectedTranscript() = (selectedLineIndices.orEmpty()).sorted().mapNotNull {
            lessonAnnotatedTextList.getOrNull(it)
        }

        // Playback is paused and the screen is forced into default portrait before selection
        // starts. A null first index starts selection mode with nothing chosen.
        fun beginSelection(firstIndex: Int?) {
            onPauseForMediacastAi()
            viewModel.commonStateModel.lessonScreenModeEnum.value =
                LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN
            selectedLineIndices = arrayListOf<Int>().apply {
                if (firstIndex != null) add(firstIndex)
            }
        }
        val onPrefetch = { onPrefetchMediacastAi(selection.accountUid) }
        val onAsk = {
            onMediacastAiAccess(
                selection.accountUid, MediacastAiAction.Ask
            ) { beginSelection(null) }
        }
        // Any pending AI action is cancelled before selection restarts from the given line.
        val onSelect = { firstIndex: Int? ->
            onCancelMediacastAi()
            beginSelection(firstIndex)
        }
        // Adds the index if absent and removes it if present, e.g. [2, 5] toggling 5 gives [2] and
        // toggling 3 gives [2, 5, 3]. A new ArrayList is assigned so the state sees a changed
        // value. Insertion order is kept and sorting happens on read.
        val onToggle = { index: Int ->
            onCancelMediacastAi()
            val current = selectedLineIndices.orEmpty()
            selectedLineIndices = ArrayList(
                if (index in current) current - index else current + index
            )
        }
        val onCancel = {
            onCancelMediacastAi()
            selectedLineIndices = null
        }
        // Each line contributes text according to the translate mode, and blank results are
        // dropped. MIX joins the non-blank transcript and translation with one newline. Lines are
        // separated by an empty line, e.g. "a\nb\n\nc".
        val onCopy = {
            val translationMode = viewModel.commonStateModel.translateVisualModeState.value
            val copied = selectedTranscript().mapNotNull { line ->
                val transcript = line.transcriptAnnotatedString.text
                val translation = line.translateAnnotatedString.text
                val value = when (translationMode) {
                    TranslateVisualMode.JUST_TRANSLATION -> translation
                    TranslateVisualMode.MIX -> listOf(transcript, translation)
                        .filter(String::isNotBlank).joinToString("\n")

                    TranslateVisualMode.NO_TRANSLATION -> transcript
                }
                value.takeIf(String::isNotBlank)
            }.joinToString("\n\n")
            if (copied.isNotBlank()) {
                onCancelMediacastAi()
                clipboardManager.setText(AnnotatedString(copied))
                selectedLineIndices = arrayListOf()
            }
        }
        // A blank translation is sent as null. With no lines chosen nothing is requested. The
        // selection is cleared only after access is granted and the destination is opened.
        val onAskSelection = {
            val contexts = selectedTranscript().map { line ->
                AiContext(
                    en = line.transcriptAnnotatedString.text,
                    fa = line.translateAnnotatedString.text.takeIf {
                        it.isNotBlank()
                    },
                )
            }
            if (contexts.isNotEmpty()) {
                onMediacastAiAccess(
                    selection.accountUid,
                    MediacastAiAction.Ask
                ) {
                    onOpenMediacastAi(
                        AiDestination.Question(
                            title = askLabel,
                            sessionId = selection.sessionId,
                            context = contexts,
                            sessionTitle = selection.metadata.session.title,
                            language = practiceLanguageCode,
                            accountUid = selection.accountUid,
                        )
                    )
                    selectedLineIndices = null
                }
            }
        }
        val onPractice = {
            onMediacastAiAccess(selection.accountUid, MediacastAiAction.Practice) {
                onOpenMediacastAi(
                    AiDestination.Practice(
                        title = practiceTitle,
                        mediacastId = selection.mediaId,
                        courseSessionId = selection.sessionId,
                        language = practiceLanguageCode,
                        accountUid = selection.accountUid,
                        launchId = UUID.randomUUID().toString(),
                    )
                )
            }
        }
        MediacastAiControls(
            selectedLines = selectedLines,
            checkingAccess = action,
            onPrefetch = onPrefetch,
            onStartAsk = onAsk,
            onBeginSelection = onSelect,
            onToggleLine = onToggle,
            onCancelSelection = onCancel,
            onCopy = onCopy,
            onAsk = onAskSelection,
            onPractice = onPractice,
        )
    }
    // Back is intercepted only while selection mode is on, and it leaves selection mode. Otherwise
    // default back handling applies.
    BackHandler(enabled = mediacastAiControls?.selectedLines != null) {
        mediacastAiControls?.onCancelSelection?.invoke()
    }

    CompositionLocalProvider(LocalImageLoaderManager provides viewModel.imageLoader) {


        // Runs on every screen mode change, including the first composition.
        LaunchedEffect(key1 = lessonScreenModeEnum.value) {
            notifyScreenModeChange(onchangeScreenMode, lessonScreenModeEnum)
        }


        LaunchedEffect(viewModel.commonStateModel.translateVisualModeState.value) {
            applyTranslateVisualMode(viewModel)
        }


        // Restarts whenever either the confirm dialog flag or the loading dialog state changes.
        LaunchedEffect(
            key1 = viewModel.showConvertWordsToKnownConfirmDialog.value,
            key2 = viewModel.showLoadingDialogState.value
        ) {
            observePlayerActions(viewModel, handlePlayerAction)
        }

        //=========================================    DIALOG=================================================
        if (viewModel.showConvertWordsToKnownConfirmDialog.value) {
            KnownWordsConfirmationDialog(
                blueWordCount = viewModel.defaultScreenStateModel.blueWordCount.intValue,
                onDismissRequest = remember<() -> Unit>(viewModel) {
                    { viewModel.showConvertWordsToKnownConfirmDialog.value = false }
                },
                onDoneClick = remember<() -> Unit>(viewModel) {
                    { confirmKnownWords(viewModel) }
                }
            )
        }

        // Uses the generic running message when the state carries no message resource. Visibility
        // comes from the first value of the same pair.
        LoadingAlertDialog(
            dialogMessage = stringResource(
                viewModel.showLoadingDialogState.value.second
                    ?: R.string.is_running
            ),
            visible = viewModel.showLoadingDialogState.value.first
        )


        LessonPLayerScreens(
            lazyListState = viewModel.textContentLazyListState,
            sentenceIndex = currentSentenceIndex,
            lessonScreenModeEnum = screenMode,
            lessonAnnotatedTextList = viewModel.defaultScreenStateModel.lessonAnnotatedTextList,
            commonStateModel = viewModel.commonStateModel,
            nextLessonPreviewStateModel = viewModel.nextLessonPreviewStateModel,
            mediaPlayerStateModel = viewModel.mediaPlayerStateModel,
            currentTimeState = viewModel.currentTimeState,
            totalTImeState = viewModel.durationTimeState,
            defaultScreenStateModel = defaultScreenStateModel,
            mediaPlayerHelper = viewModel.lessonMediaPlayer.value,
            resetSystemBrightness = resetSystemBrightness,
            setSoundVolume = setSystemSoundVolume,
            setBrightness = setSystemBrightness,
            soundBrightnessStateModel = soundBrightnessStateModel,
            handlePlayerAction = handlePlayerAction,
            onPlaybackRangeSelect = remember(viewModel) {
                // Built once per view model rather than on every recomposition.
                playbackRangeHandler(viewModel)
            },
            onAllClausesAsKnownClick = onAllClausesAsKnownClick,
            isNewIgnoreFormat = viewModel.appSettingManager.appSetting.playerAppSetting.isNewIgnoreFormat,
            onCloseToolbarIconClick = onCloseToolbarIconClick,
            showHideStatusBarAndNavigationBar = showHideStatusBarAndNavigationBar,
            playerLineSpace = viewModel.appSettingManager.appSetting.playerAppSetting.playerLineSpace.state,
            scrollMode = remember(viewModel) {
                scrollModeHandler(viewModel)
            },
            englishFontSize = viewModel.appSettingManager.appSetting.playerAppSetting.englishFontSize.state,
            persianFontSize = viewModel.appSettingManager.appSetting.playerAppSetting.persianFontSize.state,
            onShowMenuSheetClick = remember(coroutine, modalBottomSheetState) {
                { coroutine.launch { toggleMenuSheet(modalBottomSheetState) } }
            },
            mediacastAiControls = mediacastAiControls,
        )


        val playerSpeed = viewModel.mediaPlayerStateModel.speedState.value.toFloat()
        // Keyed on the Float value, so only a real speed change re-runs the sync.
        LaunchedEffect(playerSpeed) {
            syncPlaybackSpeed(
                viewModel,
                playerSpeed,
                onPlayerSpeed
            )
        }

        // Composed only in sentence repeat mode. Leaving that mode disposes the repeat effect.
        if (viewModel.mediaPlayerStateModel.repeatModeState.value == RepeatModeEnum.SENTENCE) {
            RepeatOneSentence(
                seekBarProgressState = viewModel.mediaPlayerStateModel.seekBarProgressState,
                currentHighlightedItem = viewModel.currentHighlightedItem,
                onPlayerSeekTo = onPlayerSeekTo,
            )
        }

        LaunchedEffect(key1 = currentSentenceIndex.value) {
            syncHighlightedSentence(viewModel)
        }


        LaunchedEffect(key1 = collapseAllBottomSheets.value) {
            observeWordSheet(collapseAllBottomSheets, wordBottomSheetViewModel, modalBottomSheetState, viewModel)
        }


        LessonMenuBottomSheet(
            modalBottomSheetState =modalBottomSheetState,
            commonStateModel  =viewModel.commonStateModel,
            nextLessonPreviewStateModel = viewModel.nextLessonPreviewStateModel,
            mediaPlayerStateModel = viewModel.mediaPlayerStateModel,
            playlistSquareImage =  viewModel.part?.thumbnailUrlModel?.square,
            courseTitle = viewModel.parentTitle,
            menuBottomSheetVisibilityState = viewModel.menuBottomSheetVisibilityState,
            totalTImeState = viewModel.durationTimeState.value,
            onNextPartClick = remember(viewModel) { playbackPositionHandler(viewModel) },
            onParentClick = remember(viewModel, coroutine, modalBottomSheetState, onNavigateToPartFragment) {
                {
                    val parentId = viewModel.part?.parentId
                    // Without a parent id the click does nothing. Sheet handling is launched in a
                    // coroutine while navigation is called at once without waiting for it.
                    if (parentId != null) {
                        coroutine.launch { openParentPart(modalBottomSheetState) }
                        onNavigateToPartFragment(parentId)
                    }
                }
            },
            onRepeatModeState = onRepeatModeChange,
            setSpeedItem = remember(viewModel) {
                playbackSpeedHandler(viewModel)
            },
            mediacastAiControls = mediacastAiControls,
        )
    }
}



@Composable
private fun RepeatOneSentence(
    seekBarProgressState: MutableState<Float>,
    currentHighlightedItem: MutableState<LessonTextContentModel>,
    onPlayerSeekTo: (progress: Long) -> Unit
) {
    // Re-checked on every progress change. Once progress reaches the sentence end time, playback
    // seeks back to the start of the highlighted sentence.
    LaunchedEffect(key1 = seekBarProgressState.value) {
        ZLog.i("hhhhhhh RepeatOneSentence")
        val currentSentenceModel = currentHighlightedItem.value.sentence
        // With no sentence on the highlighted item there is nothing to repeat.
        if (currentSentenceModel == null) return@LaunchedEffect
        if (seekBarProgressState.value >= currentSentenceModel.endTimeMillis) {
            onPlayerSeekTo((currentSentenceModel.startTimeMillis * 1000f).toLong())
        }
    }
}

@Composable
private fun LessonPLayerScreens(
    onShowMenuSheetClick: () -> Unit,
    lazyListState: LazyListState,
    sentenceIndex: State<Int>,
    lessonScreenModeEnum: State<LessonScreenModeEnum>,
    lessonAnnotatedTextList: SnapshotStateList<LessonAnnotatedTextModel>,
    commonStateModel: CommonStateModel,
    onCloseToolbarIconClick: () -> Unit,
    nextLessonPreviewStateModel: NextLessonPreviewStateModel,
    mediaPlayerStateModel: MediaPlayerStateModel,
    currentTimeState: State<String>,
    totalTImeState: State<String>,
    defaultScreenStateModel: DefaultScreenStateModel,
    mediaPlayerHelper: MediaPlayerHelper,
    resetSystemBrightness: () -> Unit,
    setSoundVolume: (progress: Float) -> Unit,
    setBrightness: (progress: Float) -> Unit,
    soundBrightnessStateModel: SoundBrightnessStateModel,
    handlePlayerAction: (PlayerAction) -> Unit,
    onPlaybackRangeSelect: (Long, Long, String, Int?, Int?) -> Unit,
    onAllClausesAsKnownClick: () -> Unit,
    isNewIgnoreFormat: Boolean,
    playerLineSpace: Float,
    englishFontSize: Float,
    persianFontSize: Float,
    showHideStatusBarAndNavigationBar: (show: Boolean) -> Unit,
    scrollMode: (ScrollMode) -> Unit,
    mediacastAiControls: MediacastAiControls?,
) {
    ZLog.i("hhhhhhh LessonPLayerScreens")
    val context = LocalConfiguration.current

    val userOrientation by commonStateModel.userOrientationFlow.collectAsState()
    // A user-chosen orientation takes precedence over the current configuration orientation.
    val actualOrientation: Int = userOrientation?.toDeviceOrientation() ?: context.orientation

    // remember has no keys, so this derivation keeps the state and list passed on the first
    // composition. An index of -1 or out of range yields an empty model with null third field.
    val currentTextContentModel = remember {
        derivedStateOf {
            val defaultModel = LessonAnnotatedTextModel(
                AnnotatedString(""),
                AnnotatedString(""),
                null
            )

            if (sentenceIndex.value == -1) return@derivedStateOf defaultModel

            lessonAnnotatedTextList.getOrNull(sentenceIndex.value) ?: defaultModel
        }
    }


    // Reader-only media always gets the default portrait screen, whatever the mode.
    if (mediaPlayerStateModel.isReaderOnly.value || lessonScreenModeEnum.value == LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN) {
        // Runs each time this branch enters composition: system bars are shown and system
        // brightness is reset after a 50 ms delay.
        LaunchedEffect(Unit) {
            delay(50)
            showHideStatusBarAndNavigationBar(true)
            resetSystemBrightness()
        }
        DefaultPortraitScreen(
            onShowMenuSheetClick = onShowMenuSheetClick,
            commonStateModel = commonStateModel,
            nextLessonPreviewStateModel = nextLessonPreviewStateModel,
            mediaPlayerStateModel = mediaPlayerStateModel,
            defaultScreenStateModel = defaultScreenStateModel,
            mediaPlayerHelper = mediaPlayerHelper,
            lazyListState = lazyListState,
            sentenceIndex = sentenceIndex,
            playerLineSpace = playerLineSpace,
            isNewIgnoreFormat = isNewIgnoreFormat,
            currentTimeStampState = currentTimeState,
            totalTImeState = totalTImeState,
            onCloseToolbarIconClick = onCloseToolbarIconClick,
            onAllClausesAsKnownClick = onAllClausesAsKnownClick,
            onPlaybackRangeSelect = onPlaybackRangeSelect,
            handlePlayerAction = handlePlayerAction,
            scrollMode = scrollMode,
            englishFontSize = englishFontSize,
            persianFontSize = persianFontSize,
            mediacastAiControls = mediacastAiControls,
        )

    } else if (lessonScreenModeEnum.value == LessonScreenModeEnum.FULL && actualOrientation == Configuration.ORIENTATION_PORTRAIT) {
        LaunchedEffect(Unit) {
            delay(50)
            showHideStatusBarAndNavigationBar(true)
            resetSystemBrightness()
        }
        FullPortraitScreen(
            commonStateModel = commonStateModel,
            nextLessonPreviewStateModel = nextLessonPreviewStateModel,
            mediaPlayerStateModel = mediaPlayerStateModel,
            mediaPlayerHelper = mediaPlayerHelper,
            isNewIgnoreFormat = isNewIgnoreFormat,
            currentTimeStampState = currentTimeState,
            totalTImeState = totalTImeState,
            playerLineSpace = playerLineSpace,
            englishFontSize = englishFontSize,
            persianFontSize = persianFontSize,
            sentenceIndex = sentenceIndex,
            currentTextContentModel = currentTextContentModel,
            onMenuClick = onShowMenuSheetClick,
            onCloseToolbarIconClick = onCloseToolbarIconClick,
            onPlaybackRangeSelect = onPlaybackRangeSelect,
            handlePlayerAction = handlePlayerAction
        )


    } else if (lessonScreenModeEnum.value == LessonScreenModeEnum.FULL && actualOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Landscape full screen hides the system bars. Brightness and volume are pushed to the
        // system only in this mode, whenever their values change.
        LaunchedEffect(Unit) {
            showHideStatusBarAndNavigationBar(false)
        }
        LaunchedEffect(soundBrightnessStateModel.currentBrightness.value) {
            setBrightness(soundBrightnessStateModel.currentBrightness.value)
        }

        LaunchedEffect(soundBrightnessStateModel.currentSoundVolume.value) {
            setSoundVolume(soundBrightnessStateModel.currentSoundVolume.value)
        }
        FullLandscapeScreen(
            onShowMenuSheetClick = onShowMenuSheetClick,
            commonStateModel = commonStateModel,
            nextLessonPreviewStateModel = nextLessonPreviewStateModel,
            mediaPlayerStateModel = mediaPlayerStateModel,
            mediaPlayerHelper = mediaPlayerHelper,
            isNewIgnoreFormat = isNewIgnoreFormat,
            soundBrightnessStateModel = soundBrightnessStateModel,
            onPlaybackRangeSelect = onPlaybackRangeSelect,
            handlePlayerAction = handlePlayerAction,
            currentTimeStampState = currentTimeState,
            totalTImeState = totalTImeState,
            playerLineSpace = playerLineSpace,
            englishFontSize = englishFontSize,
            persianFontSize = persianFontSize,
            currentTextContentModel = currentTextContentModel,
            sentenceIndex = sentenceIndex
        )
    }
}
