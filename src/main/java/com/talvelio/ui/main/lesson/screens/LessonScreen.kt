/*
 * Builds the lesson player screen from the view model's state and the host's callbacks.
 * LessonScreen keeps one saveable list of selected transcript lines: null means the user is not
 * selecting, and any list, even an empty one, means selection mode. It bundles that list with the
 * copy, ask and practice actions into one MediacastAiControls value, which both the player layouts
 * and the menu sheet read. LessonPLayerScreens picks one of three layouts from the screen mode,
 * the reader-only flag and the orientation. Keyed LaunchedEffects push state changes out to the
 * host: screen mode, translation mode, speed, scrolling, brightness, volume and sentence repeat.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talvelio.data.enums.ApiResourcesTypeEnum
import com.talvelio.ui.theme.AppTheme

/**
 * Root composable of the lesson. Besides drawing, it owns the line-selection state, the menu sheet
 * state and the effects that restart whenever the state they are keyed on changes.
 */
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


    // Click lambdas are not suspend functions, so opening and hiding the menu sheet is launched in
    // this scope, which is tied to the composition.
    val coroutine = rememberCoroutineScope()
    val defaultScreenStateModel = viewModel.defaultScreenStateModel
    // Collected as State so that recomposition, and the scroll effect keyed on it further down,
    // react to each change of the sentence index.
    val currentSentenceIndex = viewModel.currentSentenceIndex.collectAsState()
    val screenMode = viewModel.commonStateModel.lessonScreenModeEnum.collectAsState()
    val soundBrightnessStateModel = viewModel.soundBrightnessStateModel
    val lessonScreenModeEnum = viewModel.commonStateModel.lessonScreenModeEnum.collectAsState()
    // Until the flow first emits, false is read; the collapse effect below is keyed on this value.
    val collapseAllBottomSheets =
        viewModel.commonStateModel.collapseAllBottomSheets.collectAsState(false)
    // With half-expansion skipped, the sheet only moves between Hidden and Expanded, and it starts
    // hidden.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // Read during composition, because CompositionLocals cannot be read inside the click lambdas
    // that use the clipboard.
    val clipboardManager = LocalClipboardManager.current
    val lessonAnnotatedTextList = viewModel.defaultScreenStateModel.lessonAnnotatedTextList
    // The value survives saved-state restoration such as rotation, and it resets to null when the
    // account uid or the session id changes, so a selection never carries over to another session.
    // A null value is outside selection mode, and a list of indices into lessonAnnotatedTextList
    // is inside it.
    var selectedLineIndices by rememberSaveable(
        selection?.accountUid,
        selection?.sessionId
    ) { mutableStateOf<ArrayList<Int>?>(null) }

    // There are no AI controls while no selection is given, while the shimmer shows, or while
    // every line has a blank transcript and a blank translation. Because all() returns true on an
    // empty list, a lesson with no lines also gets null.
    val mediacastAiControls = if (
        selection == null ||
        defaultScreenStateModel.showShimmerState.value ||
        lessonAnnotatedTextList.all {
            it.transcriptAnnotatedString.isBlank() && it.translateAnnotatedString.isBlank()
        }
    ) null else {
        // Resolved here in composition, because stringResource cannot be called from the callbacks
        // that use the label later.
        val askLabel = stringResource(R.string.media_ai_ask)
        // A null or blank session title falls back to the practice label.
        val practiceTitle = selection.metadata.session.title.orEmpty().ifBlank {
            stringResource(R.string.media_ai_practice)
        }
        // A null course language falls back to "english".
        val practiceLanguageCode = selection.metadata.course.language ?: "english"
        // A snapshot taken for this composition and handed to the controls. The lambdas below read
        // the live variable instead, so they see the selection as it is when they run.
        val selectedLines = selectedLineIndices

        // Reads the current selection when invoked, in ascending line order.
        fun selectedTranscript() = (selectedLineIndices.orEmpty()).sorted().mapNotNull {
            lessonAnnotatedTextList.getOrNull(it)
        }

        // Pauses playback through the host, forces the default portrait mode and starts a fresh
        // selection. For example, beginSelection(3) gives [3], and beginSelection(null) gives [],
        // which is selection mode with nothing chosen yet.
        fun beginSelection(firstIndex: Int?) {
            onPauseForMediacastAi()
            viewModel.commonStateModel.lessonScreenModeEnum.value =
                LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN
            selectedLineIndices = arrayListOf<Int>().apply {
                if (firstIndex != null) add(firstIndex)
            }
        }
        // Prefetching is done per account, so it uses the uid of the current selection.
        val onPrefetch = { onPrefetchMediacastAi(selection.accountUid) }
        // The access check comes first. Selection mode starts, with no line chosen, only from the
        // onGranted callback.
        val onAsk = {
            onMediacastAiAccess(
                selection.accountUid, MediacastAiAction.Ask
            ) { beginSelection(null) }
        }
        // Calls onCancelMediacastAi and then enters selection mode directly, without an access
        // check, optionally with the first line already chosen.
        val onSelect = { firstIndex: Int? ->
            onCancelMediacastAi()
            beginSelection(firstIndex)
        }
        // Builds a new ArrayList instead of changing the current one, so the assignment is a new
        // state value and triggers recomposition. For example, with [1, 4], toggling 4 gives [1]
        // and toggling 2 gives [1, 4, 2]. Tap order is kept here, and selectedTranscript sorts it.
        // If the value was null, the toggle starts selection mode with that line.
        val onToggle = { index: Int ->
            onCancelMediacastAi()
            val current = selectedLineIndices.orEmpty()
            selectedLineIndices = ArrayList(
                if (index in current) current - index else current + index
            )
        }
        // Setting null leaves selection mode; the BackHandler below does the same through this
        // lambda.
        val onCancel = {
            onCancelMediacastAi()
            selectedLineIndices = null
        }
        // The translation mode is read when the copy runs, not at composition.
        val onCopy = {
            val translationMode = viewModel.commonStateModel.translateVisualModeState.value
            val copied = selectedTranscript().mapNotNull { line ->
                val transcript = line.transcriptAnnotatedString.text
                val translation = line.translateAnnotatedString.text
                // Picks the text of each line by translation mode. For example, in MIX mode a line
                // with transcript "Hi" and a blank translation yields "Hi", because blank parts
                // are filtered out before the newline join.
                val value = when (translationMode) {
                    TranslateVisualMode.JUST_TRANSLATION -> translation
                    TranslateVisualMode.MIX -> listOf(transcript, translation)
                        .filter(String::isNotBlank).joinToString("\n")

                    TranslateVisualMode.NO_TRANSLATION -> transcript
                }
                // Lines whose chosen text is blank are dropped. The remaining lines are joined
                // with a blank line between them.
                value.takeIf(String::isNotBlank)
            }.joinToString("\n\n")
            if (copied.isNotBlank()) {
                // Runs only when something was copied. The selection is then reset to an empty
                // list, not null, so the user stays in selection mode with nothing chosen, unlike
                // onCancel.
                onCancelMediacastAi()
                clipboardManager.setText(AnnotatedString(copied))
                selectedLineIndices = arrayListOf()
            }
        }
        // Builds one AiContext per selected line in ascending line order; a blank translation is
        // passed as null.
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
                // Runs only when at least one line is selected; with an empty selection, tapping
                // ask does nothing. The destination opens only once access is granted.
                onMediacastAiAccess(
                    selection.accountUid,
                    MediacastAiAction.Ask
                ) {
                    // The title comes from the ask label resolved at composition, and the language
                    // comes from the course with its "english" fallback.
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
                    // The selection is cleared only after the question opens. If access is not
                    // granted, the chosen lines stay selected.
                    selectedLineIndices = null
                }
            }
        }
        // Practice ignores the selected lines. Each launch gets a new random UUID as launchId, so
        // two launches for the same session can be told apart.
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
        // Bundles the selection snapshot and all callbacks into one value, shared by the player
        // layouts and the menu sheet.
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
    // Back presses are intercepted only in selection mode, where they cancel the selection instead
    // of leaving the screen. When the controls are null, the handler is disabled.
    BackHandler(enabled = mediacastAiControls?.selectedLines != null) {
        mediacastAiControls?.onCancelSelection?.invoke()
    }

    // Everything below, including the menu sheet that reads LocalImageLoaderManager for its
    // thumbnail, gets the view model's image loader.
    CompositionLocalProvider(LocalImageLoaderManager provides viewModel.imageLoader) {


        // Restarts on every change of screen mode; a change made while a run is in progress
        // cancels that run.
        LaunchedEffect(key1 = lessonScreenModeEnum.value) {
            statusBarScreenModeEffect(onchangeScreenMode, lessonScreenModeEnum)
        }


        // Reruns each time the translation display mode changes.
        LaunchedEffect(viewModel.commonStateModel.translateVisualModeState.value) {
            translateModeStateEffect(viewModel)
        }


        // Keyed on both dialog states, so the player-action effect reruns when either one changes.
        // showLoadingDialogState is a pair: first is visibility and second is an optional title
        // resource.
        LaunchedEffect(
            key1 = viewModel.showConvertWordsToKnownConfirmDialog.value,
            key2 = viewModel.showLoadingDialogState.value
        ) {
            playerActionEffect(viewModel, handlePlayerAction)
        }

        //=========================================    DIALOG=================================================
        if (viewModel.showConvertWordsToKnownConfirmDialog.value) {
            // The callbacks are remembered per view model, so the dialog gets the same lambda
            // instances on each recomposition.
            KnownWordsConfirmationDialog(
                count = viewModel.defaultScreenStateModel.blueWordCount.intValue,
                onDismiss = remember<() -> Unit>(viewModel) {
                    { viewModel.showConvertWordsToKnownConfirmDialog.value = false }
                },
                onConfirm = remember<() -> Unit>(viewModel) {
                    { viewModel.setAllClausesAsKnown() }
                }
            )
        }

        // Always composed, and shown or hidden through visible. A null title resource falls back
        // to R.string.is_running.
        LoadingAlertDialog(
            title = stringResource(
                viewModel.showLoadingDialogState.value.second
                    ?: R.string.is_running
            ),
            visible = viewModel.showLoadingDialogState.value.first
        )


        // Draws whichever lesson layout fits the current mode and orientation, with the settings
        // values read from the app settings.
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
                // A remembered method reference keeps the same callback instance across
                // recompositions.
                viewModel::detectSelectedWord
            },
            onAllClausesAsKnownClick = onAllClausesAsKnownClick,
            isNewIgnoreFormat = viewModel.appSettingManager.appSetting.playerAppSetting.isNewIgnoreFormat,
            onCloseToolbarIconClick = onCloseToolbarIconClick,
            showHideStatusBarAndNavigationBar = showHideStatusBarAndNavigationBar,
            playerLineSpace = viewModel.appSettingManager.appSetting.playerAppSetting.playerLineSpace.state,
            scrollMode = remember(viewModel) {
                // Remembered for the same reason as the word-selection callback above.
                viewModel::setScrollMode
            },
            englishFontSize = viewModel.appSettingManager.appSetting.playerAppSetting.englishFontSize.state,
            persianFontSize = viewModel.appSettingManager.appSetting.playerAppSetting.persianFontSize.state,
            onShowMenuSheetClick = remember(coroutine, modalBottomSheetState) {
                { coroutine.launch { toggleLessonMenuBottomSheet(modalBottomSheetState) } }
            },
            mediacastAiControls = mediacastAiControls,
        )


        // The speed is read here so that the effect below restarts with each new value, including
        // the one set from the menu sheet's speed row.
        val playerSpeed = viewModel.mediaPlayerStateModel.speedState.value
        LaunchedEffect(playerSpeed) {
            applyPlayerSpeed(
                viewModel,
                playerSpeed,
                onPlayerSpeed
            )
        }

        // The sentence-repeat watcher exists only while repeat mode is SENTENCE; leaving that mode
        // removes it and cancels its effect.
        if (viewModel.mediaPlayerStateModel.repeatModeState.value == RepeatModeEnum.SENTENCE) {
            RepeatOneSentence(
                seekBarProgressState = viewModel.mediaPlayerStateModel.seekBarProgressState,
                currentHighlightedItem = viewModel.currentHighlightedItem,
                onPlayerSeekTo = onPlayerSeekTo,
            )
        }

        // Scrolls the text again each time the current sentence index changes.
        LaunchedEffect(key1 = currentSentenceIndex.value) {
            handleScrollEffect(viewModel)
        }


        // Runs whenever the collapse flag changes and receives both sheet owners, the word sheet's
        // view model and the menu sheet state.
        LaunchedEffect(key1 = collapseAllBottomSheets.value) {
            collapseBottomSheetsEffect(collapseAllBottomSheets, wordBottomSheetViewModel, modalBottomSheetState, viewModel)
        }


        // The menu sheet is composed on every pass; whether it shows is decided by
        // modalBottomSheetState.
        LessonMenuBottomSheet(
            modalBottomSheetState =modalBottomSheetState,
            commonStateModel  =viewModel.commonStateModel,
            nextLessonPreviewStateModel = viewModel.nextLessonPreviewStateModel,
            mediaPlayerStateModel = viewModel.mediaPlayerStateModel,
            playlistSquareImage =  viewModel.part?.thumbnailUrlModel?.square,
            courseTitle = viewModel.parentTitle,
            menuBottomSheetVisibilityState = viewModel.menuBottomSheetVisibilityState,
            totalTImeState = viewModel.durationTimeState.value,
            onNextPartClick = remember(handlePlayerAction) { { handlePlayerAction(PlayerAction.GotoNextLesson) } },
            onParentClick = remember(viewModel, coroutine, modalBottomSheetState, onNavigateToPartFragment) {
                {
                    // Without a parent id, a tap does nothing. Otherwise the hide is launched and
                    // navigation follows at once, without waiting for the hide to finish.
                    val parentId = viewModel.part?.parentId
                    if (parentId != null) {
                        coroutine.launch { hideLessonMenuBottomSheet(modalBottomSheetState) }
                        onNavigateToPartFragment(parentId)
                    }
                }
            },
            onRepeatModeState = onRepeatModeChange,
            setSpeedItem = remember(viewModel) {
                { speed: Float -> viewModel.mediaPlayerStateModel.speedState.value = speed }
            },
            mediacastAiControls = mediacastAiControls,
        )
    }
}



/**
 * Loops the highlighted sentence. It watches the seek bar progress and sends the player back to
 * the sentence start once progress reaches the sentence end.
 */
@Composable
private fun RepeatOneSentence(
    seekBarProgressState: MutableState<Float>,
    currentHighlightedItem: MutableState<LessonTextContentModel>,
    onPlayerSeekTo: (progress: Long) -> Unit
) {
    // Rechecks on every progress change. The seek changes progress again, so the effect reruns and
    // does nothing until the end is reached once more.
    LaunchedEffect(key1 = seekBarProgressState.value) {
        ZLog.i("hhhhhhh RepeatOneSentence")
        val currentSentenceModel = currentHighlightedItem.value.sentence
        // With no current sentence there is nothing to loop.
        if (currentSentenceModel == null) return@LaunchedEffect
        // The end is compared against the raw progress value, and the start is passed to
        // onPlayerSeekTo multiplied by 1000 and converted to Long.
        if (seekBarProgressState.value >= currentSentenceModel.endTimeMillis) {
            onPlayerSeekTo((currentSentenceModel.startTimeMillis * 1000f).toLong())
        }
    }
}

/**
 * Chooses one of three layouts. When the mode and orientation match none of the branches, for
 * example FULL with an orientation that is neither portrait nor landscape, nothing is drawn here.
 */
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
    mediaPlayerHelper: MediaPlayerHelper?,
    resetSystemBrightness: () -> Unit,
    setSoundVolume: (progress: Float) -> Unit,
    setBrightness: (progress: Float) -> Unit,
    soundBrightnessStateModel: SoundBrightnessStateModel,
    handlePlayerAction: (PlayerAction) -> Unit,
    onPlaybackRangeSelect: (Long, Long?, String, Int, Int) -> Unit,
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
    // A user-chosen orientation, when set, overrides the orientation in the device configuration.
    val actualOrientation: Int = userOrientation?.toDeviceOrientation() ?: context.orientation

    // Remembered without keys. It recomputes whenever the sentence index or the list contents it
    // reads change, and gives the highlighted line to the two full-screen layouts.
    val currentTextContentModel = remember {
        derivedStateOf {
            val defaultModel = LessonAnnotatedTextModel(
                AnnotatedString(""),
                AnnotatedString(""),
                null
            )

            // An index of -1, and through getOrNull any out-of-range index, gives an empty
            // placeholder line.
            if (sentenceIndex.value == -1) return@derivedStateOf defaultModel

            lessonAnnotatedTextList.getOrNull(sentenceIndex.value) ?: defaultModel
        }
    }


    // Checked first, so reader-only lessons always use the default portrait layout, whatever the
    // mode or orientation.
    if (mediaPlayerStateModel.isReaderOnly.value || lessonScreenModeEnum.value == LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN) {
        // Runs once each time this branch enters composition. After a 50 ms delay it shows the
        // system bars and restores the system brightness.
        LaunchedEffect(Unit) {
            delay(50)
            showHideStatusBarAndNavigationBar(true)
            resetSystemBrightness()
        }
        DefaultPortraitScreen(
            toggleMenuBottomSheet = onShowMenuSheetClick,
            commonStateModel = commonStateModel,
            nextLessonPreviewStateModel = nextLessonPreviewStateModel,
            mediaPlayerStateModel = mediaPlayerStateModel,
            defaultScreenStateModel = defaultScreenStateModel,
            mediaPlayerHelper = mediaPlayerHelper,
            lazyListState = lazyListState,
            currentSentenceIndexState = sentenceIndex,
            displayLanguageTransliterations = playerLineSpace,
            isDarkMode = isNewIgnoreFormat,
            currentTimeState = currentTimeState,
            durationTimeState = totalTImeState,
            onCloseToolbarIconClick = onCloseToolbarIconClick,
            onAllClausesAsKnownClick = onAllClausesAsKnownClick,
            onWordClick = onPlaybackRangeSelect,
            playerAction = handlePlayerAction,
            onScrollModeChange = scrollMode,
            fontSize = englishFontSize,
            translateFontSize = persianFontSize,
            mediaAiControls = mediacastAiControls,
        )

    } else if (lessonScreenModeEnum.value == LessonScreenModeEnum.FULL && actualOrientation == Configuration.ORIENTATION_PORTRAIT) {
        // Same entry step as the default layout: after 50 ms it shows the bars and resets the
        // brightness.
        LaunchedEffect(Unit) {
            delay(50)
            showHideStatusBarAndNavigationBar(true)
            resetSystemBrightness()
        }
        FullPortraitScreen(
            commonStateModel = commonStateModel,
            nextLessonPreviewStateModel = nextLessonPreviewStateModel,
            mediaPlayerStateModel = mediaPlayerStateModel,
            helper = mediaPlayerHelper,
            isPlaying = isNewIgnoreFormat,
            currentTimeState = currentTimeState,
            durationTimeState = totalTImeState,
            textSize = playerLineSpace,
            textLineHeight = englishFontSize,
            textPadding = persianFontSize,
            currentSentenceIndexState = sentenceIndex,
            currentHighlightedAnnotatedTextState = currentTextContentModel,
            toggleMenuBottomSheet = onShowMenuSheetClick,
            onCloseToolbarIconClick = onCloseToolbarIconClick,
            onWordClick = onPlaybackRangeSelect,
            playerAction = handlePlayerAction
        )


    } else if (lessonScreenModeEnum.value == LessonScreenModeEnum.FULL && actualOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        // The landscape layout hides the system bars once when it enters composition.
        LaunchedEffect(Unit) {
            showHideStatusBarAndNavigationBar(false)
        }
        // While landscape is shown, each brightness change is pushed to the system. The effect is
        // cancelled when the branch leaves composition.
        LaunchedEffect(soundBrightnessStateModel.currentBrightness.value) {
            setBrightness(soundBrightnessStateModel.currentBrightness.value)
        }

        // Each volume change is pushed to the system in the same way, only while this layout is
        // shown.
        LaunchedEffect(soundBrightnessStateModel.currentSoundVolume.value) {
            setSoundVolume(soundBrightnessStateModel.currentSoundVolume.value)
        }
        FullLandscapeScreen(
            toggleMenuBottomSheet = onShowMenuSheetClick,
            commonStateModel = commonStateModel,
            nextLessonPreviewStateModel = nextLessonPreviewStateModel,
            mediaPlayerStateModel = mediaPlayerStateModel,
            helper = mediaPlayerHelper,
            isClickable = isNewIgnoreFormat,
            soundBrightnessStateModel = soundBrightnessStateModel,
            onWordClick = onPlaybackRangeSelect,
            playerAction = handlePlayerAction,
            currentTimeState = currentTimeState,
            durationTimeState = totalTImeState,
            translationFontSize = playerLineSpace,
            transcriptFontSize = englishFontSize,
            wordFontSize = persianFontSize,
            currentHighlightedAnnotatedTextState = currentTextContentModel,
            currentSentenceIndexState = sentenceIndex
        )
    }
}


/** Speeds offered in the menu, with their labels. */
private val menuSpeeds = listOf(
    0.6f to R.string.player_speed_0_6,
    0.75f to R.string.player_speed_0_75,
    0.9f to R.string.player_speed_0_9,
    1f to R.string.player_speed_1,
    1.1f to R.string.player_speed_1_1,
    1.25f to R.string.player_speed_1_25,
    1.5f to R.string.player_speed_1_5,
    2f to R.string.player_speed_2,
)

/** Repeat modes offered in the menu, with their labels. */
private val menuRepeatModes = listOf(
    RepeatModeEnum.OFF to R.string.repeat_off,
    RepeatModeEnum.SENTENCE to R.string.repeat_sentnece,
    RepeatModeEnum.LESSON to R.string.repeat_lesson,
)

/**
 * The lesson's menu sheet, drawn over the lesson screen (its own content slot stays empty). It
 * shows the course and lesson with the lesson's duration, the next lesson when one is known, the
 * mediacast AI actions when they are offered outside selection mode, and the repeat and speed
 * choices. It hides when [menuBottomSheetVisibilityState] turns false, as the lesson asks for a
 * rotation (the flag also starts false, while the sheet is closed anyway).
 */
@ExperimentalMaterialApi
@Composable
fun LessonMenuBottomSheet(
    modalBottomSheetState: ModalBottomSheetState,
    commonStateModel: CommonStateModel,
    nextLessonPreviewStateModel: NextLessonPreviewStateModel,
    mediaPlayerStateModel: MediaPlayerStateModel,
    playlistSquareImage: String?,
    courseTitle: String?,
    menuBottomSheetVisibilityState: MutableState<Boolean>,
    totalTImeState: String,
    onNextPartClick: () -> Unit,
    onParentClick: () -> Unit,
    onRepeatModeState: (RepeatModeEnum) -> Unit,
    setSpeedItem: (Float) -> Unit,
    mediacastAiControls: MediacastAiControls?,
) {
    // Only a false value acts. Opening the sheet happens elsewhere, through onShowMenuSheetClick.
    LaunchedEffect(menuBottomSheetVisibilityState.value) {
        if (!menuBottomSheetVisibilityState.value) modalBottomSheetState.hide()
    }
    // Sheet hides are suspend calls, so the click handlers launch them in this scope.
    val coroutine = rememberCoroutineScope()
    val imageLoader = LocalImageLoaderManager.current
    ModalBottomSheetLayout(
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = AppTheme.colors.whiteFlexible,
        sheetContent = {
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
                // Course and lesson; a tap opens the course.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onParentClick)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The thumbnail and its spacer appear only for a non-blank path, so no gap is
                    // left without an image.
                    if (!playlistSquareImage.isNullOrBlank()) {
                        AsyncImage(
                            model = imageLoader.getFullImageUrlByShortPath(playlistSquareImage, ApiResourcesTypeEnum.CONTENT),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)),
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    // Weight 1 gives the titles the leftover width, which keeps the duration at
                    // the end of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        if (!courseTitle.isNullOrBlank()) {
                            Text(
                                text = courseTitle,
                                style = AppTheme.typography.faSubtitle2CharacterStyle,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        Text(
                            text = commonStateModel.lessonTitleState.value,
                            style = AppTheme.typography.faBodyCharacterStyle,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // The duration is hidden while its text is blank.
                    if (totalTImeState.isNotBlank()) {
                        Text(text = totalTImeState, style = AppTheme.typography.faTagCharacterStyle)
                    }
                }

                // The next lesson, once its title is known.
                val nextTitle = nextLessonPreviewStateModel.titleTextState.value
                // A blank next-lesson title hides the whole row, divider included.
                if (nextTitle.isNotBlank()) {
                    Divider(color = AppTheme.colors.border)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The hide is launched and onNextPartClick runs right away,
                                // without waiting for the sheet to close.
                                coroutine.launch { modalBottomSheetState.hide() }
                                onNextPartClick()
                            }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(text = stringResource(R.string.next), style = AppTheme.typography.faBodyCharacterStyle)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = nextTitle,
                            modifier = Modifier.weight(1f),
                            style = AppTheme.typography.faSubtitle2CharacterStyle,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            text = nextLessonPreviewStateModel.durationTextState.value,
                            style = AppTheme.typography.faTagCharacterStyle,
                        )
                    }
                }

                // Mediacast AI actions; the menu closes before each starts.
                if (mediacastAiControls != null && mediacastAiControls.selectedLines == null) {
                    // These actions appear only outside selection mode; while lines are being
                    // selected, the menu does not offer them.
                    Divider(color = AppTheme.colors.border)
                    MenuItem(stringResource(R.string.media_ai_ask)) {
                        coroutine.launch { hideMenuAndStartAsk(modalBottomSheetState, mediacastAiControls) }
                    }
                    MenuItem(stringResource(R.string.media_ai_practice)) {
                        coroutine.launch { hideMenuSheetAndPractice(modalBottomSheetState, mediacastAiControls) }
                    }
                }

                // Repeat and speed choices; they apply at once and the menu stays open.
                if (!mediaPlayerStateModel.isReaderOnly.value) {
                    // Reader-only lessons have no playback, so the repeat and speed rows are left
                    // out.
                    Divider(color = AppTheme.colors.border)
                    ChoiceRow(
                        items = menuRepeatModes,
                        isSelected = { it == mediaPlayerStateModel.repeatModeState.value },
                        onSelect = onRepeatModeState,
                    )
                    Text(
                        text = stringResource(R.string.ai_speed),
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp),
                        style = AppTheme.typography.faSubtitle2CharacterStyle,
                    )
                    // The selection uses exact float equality against the listed speeds, so a
                    // speed set elsewhere to a value not in menuSpeeds highlights no chip.
                    ChoiceRow(
                        items = menuSpeeds,
                        isSelected = { it == mediaPlayerStateModel.speedState.value },
                        onSelect = setSpeedItem,
                    )
                }
            }
        },
        content = ComposableSingletonsLessonMenuBottomSheet.firstEmptyContent,
    )
}

/**
 * A full-width clickable text row used for the AI actions in the menu.
 */
@Composable
private fun MenuItem(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        style = AppTheme.typography.faBodyCharacterStyle,
    )
}

/**
 * A horizontally scrollable row of chips, one per value and label-resource pair. isSelected is
 * evaluated for each item on each composition and decides the chip's colours.
 */
@Composable
private fun <T> ChoiceRow(items: List<Pair<T, Int>>, isSelected: (T) -> Boolean, onSelect: (T) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Destructures each pair into the value passed to onSelect and the string resource shown
        // as the label.
        items.forEach { (value, label) ->
            val selected = isSelected(value)
            Text(
                text = stringResource(label),
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (selected) AppTheme.colors.primaryMain else AppTheme.colors.bgColor)
                    .clickable { onSelect(value) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                style = AppTheme.typography.faTagCharacterStyle,
                color = if (selected) AppTheme.colors.white_fix else AppTheme.colors.blackFlexible,
            )
        }
    }
}
