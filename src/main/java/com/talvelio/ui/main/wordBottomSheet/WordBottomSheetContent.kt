/*
 * Builds a draggable word sheet with three stacked layouts: collapsed, half-expanded and expanded.
 * All three layouts are composed at once, and only the one matching the sheet's nearest anchor
 * gets a non-zero height. WordBottomSheet wraps the multi-anchor scaffold and provides a player
 * holder container through a composition local. WordBottomSheetContent collects the view model's
 * flows into State objects and passes those same objects down to each layout. The half layout
 * writes its measured height into the shared halfHeightPx state, which the scaffold reads as its
 * half anchor. Effects keyed on the sheet's value stop and release the sample player and reset
 * word state on collapse, while a BottomSheetExecutor routes button actions and can raise an
 * inline review dialog.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.res.Configuration
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.HalfModeContentEnum
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.VideoSampleRow
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.custom.BottomSheetScaffoldMultiAnchor
import com.talvelio.ui.custom.currentFractionToNearestValue
import com.talvelio.ui.custom.currentNearestValue
import com.talvelio.ui.main.leitner.sample.LeitnerFontStyleModel
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.DefaultDefinition
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * A static composition local with no usable default: reading it where no provider is in scope
 * throws with this message. Inside this file the provider is the CompositionLocalProvider in
 * WordBottomSheet.
 */
val LocalStyledPlayerViewHolderContainer: ProvidableCompositionLocal<StyledPlayerViewHolderContainer> =
    staticCompositionLocalOf {
        error("CompositionLocal pronunciation player not present")
    }

@Composable
fun WordBottomSheet(
    wordBottomSheetState: WordBottomSheetState,
    openDictionaryList: () -> Unit,
    clickOnWordListener: (LeitnerWordModel) -> Unit,
    backSheetContent: @Composable () -> Unit,
    wordBottomSheetViewModel: WordBottomSheetViewModel,
    onOpenLeitnerPlans: (Long?) -> Unit = {},
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Fixed collapsed peek height converted with the current density. For example, 117dp at
    // density 2.0 gives 234f px.
    val peekHeightPx = with(density) { 117.dp.toPx() }
    // Remembered without keys, so the 210dp seed is only the starting half anchor.
    // HalfExpandedMode replaces it with the measured content height once that content lays out,
    // and a later density change does not re-seed it.
    val halfHeightPx = remember { mutableFloatStateOf(with(density) { 210.dp.toPx() }) }
    // The provided container starts with an empty ArrayList. Every composable under the scaffold,
    // including the sheet content, reads it through LocalStyledPlayerViewHolderContainer.
    CompositionLocalProvider(LocalStyledPlayerViewHolderContainer provides StyledPlayerViewHolderContainer(ArrayList())) {
        // In landscape the sheet spans 60% of the width. Reading halfHeightPx.value here means the
        // scaffold is recomposed with a new half anchor each time HalfExpandedMode reports a new
        // height.
        BottomSheetScaffoldMultiAnchor(
            sheetContent = {
                WordBottomSheetContent(
                    wordBottomSheetState, openDictionaryList, clickOnWordListener, halfHeightPx, wordBottomSheetViewModel, onOpenLeitnerPlans
                )
            },
            modifier = Modifier
                .fillMaxWidth(if (isLandscape) 0.6f else 1f)
                .fillMaxHeight()
                .clipToBounds(),
            shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
            state = wordBottomSheetState.bottomSheetScaffoldState,
            sheetGesturesEnabled = true,
            sheetPeekHeight = peekHeightPx,
            sheetHalfExpandedHeight = halfHeightPx.value,
            sheetBackgroundColor = AppTheme.colors.whiteFlexible,
            backgroundColor = Color.Transparent,
            backSheetContent = backSheetContent,
        )
    }
}

/**
 * Collects every view-model stream once and hands the same State objects to the three layouts.
 * Each child reads .value itself, so a change recomposes only the readers of that value.
 */
@Composable
fun WordBottomSheetContent(
    wordBottomSheetState: WordBottomSheetState,
    openDictionaryList: () -> Unit,
    clickOnWordListener: (LeitnerWordModel) -> Unit,
    halfHeightPx: MutableState<Float>,
    wordBottomSheetViewModel: WordBottomSheetViewModel,
    onOpenLeitnerPlans: (Long?) -> Unit,
) {
    // Runs on every recomposition of this content, so it logs once per recomposition.
    ZLog.i("WordBottomSheetContent: ", tag = "!!~!~~0")
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val scrollState = rememberScrollState()
    val selectedWordCollectAsState = wordBottomSheetViewModel.dictionarySelectedWord.collectAsState()
    val submitButtonsCollectAsState = wordBottomSheetViewModel.pairSubmitButtons.collectAsState()
    val samplesCollectAsState = wordBottomSheetViewModel.currentSamplesListFlow.collectAsState()
    val loadDictionaryCollectAsState =
        wordBottomSheetViewModel.loadDictionary.collectAsState(initial = LoadDictionary.None)
    val availableDictionariesCollectAsState =
        wordBottomSheetViewModel.availableDictionaries.collectAsState()
    val currentDictionaryTabIndexCollectAsState =
        wordBottomSheetViewModel.currentDictionaryTabIndex.collectAsState()
    val definitionsCollectAsState =
        wordBottomSheetViewModel.definitions.collectAsState()
    // Read once at first composition because remember has no keys. A setting changed while this
    // content stays composed is not picked up by definition or by the font model below.
    val definition = remember { wordBottomSheetViewModel.appSettingManager.appSetting.leitnerSetting.defaultDefinition }
    // One shared zero-height, clipped modifier. All three mode modifiers start as this value, so
    // nothing shows before the anchor effect runs, and hidden modes stay composed but take no
    // space.
    val defaultZeroHeightModifier = remember { Modifier.fillMaxWidth().height(0.dp).clipToBounds() }
    var collapseModifier by remember { mutableStateOf(defaultZeroHeightModifier) }
    var halfExpandedModifier by remember { mutableStateOf(defaultZeroHeightModifier) }
    var expandedModifier by remember { mutableStateOf(defaultZeroHeightModifier) }
    val fontStyle = remember {
        LeitnerFontStyleModel(
            persianSize = wordBottomSheetViewModel.appSettingManager.appSetting.leitnerSetting.persianFontSize.state,
            englishSize = wordBottomSheetViewModel.appSettingManager.appSetting.leitnerSetting.englishFontSize.state,
            persianFont = wordBottomSheetViewModel.appSettingManager.appSetting.leitnerSetting.persianFont,
            englishFont = wordBottomSheetViewModel.appSettingManager.appSetting.leitnerSetting.englishFont
        )
    }
    // Keeps an observer attached to the current download LiveData for as long as this content is
    // composed.
    wordBottomSheetViewModel.downloadManager.getCurrentDownloadLiveData().observeAsState()
    // Restarts when the sheet settles on another anchor or a word with a different wid is
    // selected. Any non-collapsed value reports the panel as displayed, so moving from half to
    // full with the same word reports a second time.
    LaunchedEffect(wordBottomSheetState.bottomSheetScaffoldState.currentValue, selectedWordCollectAsState.value?.wid) {
        if (wordBottomSheetState.bottomSheetScaffoldState.currentValue != BottomSheetMultiAnchorScaffoldValue.COLLAPSED) {
            wordBottomSheetViewModel.onWordPanelDisplayed(
                word = selectedWordCollectAsState.value,
                analyticsAddress = wordBottomSheetState.analyticsAddress
            )
        }
    }
    // Every anchor change first stops the sample player. Only on COLLAPSED is the player released,
    // the tab reset, analytics sent for the primary word and its seen flags cleared. The primary
    // word is also dropped, except when the sheet was entered from a Leitner review.
    LaunchedEffect(wordBottomSheetState.bottomSheetScaffoldState.currentValue) {
        wordBottomSheetViewModel.provideSamplePlayer().stop()
        if (wordBottomSheetState.bottomSheetScaffoldState.currentValue == BottomSheetMultiAnchorScaffoldValue.COLLAPSED) {
            wordBottomSheetViewModel.provideSamplePlayer().release()
            wordBottomSheetViewModel.onCloseBottomSheet()
            // Stores an enum ordinal. The expanded branch below uses pageState as an index into
            // tabs.value, so this picks the entry at the DICTIONARY ordinal's position.
            wordBottomSheetState.pageState.value = WordBottomSheetTabsEnum.DICTIONARY.ordinal
            wordBottomSheetViewModel.apply {
                appAnalyticsManager.wordOpenEvent(
                    wordText = primaryWord.value?.text.toString(),
                    address = enterFrom.analyticsName,
                    state = primaryWord.value?.analyticsState.toString()
                )
                // The sample event fires only if some sample was seen. Its first argument tells
                // whether the single half-mode sample was the one seen, a flag set in
                // HalfExpandedMode.
                if (primaryWord.value?.seenSample == true) {
                    appAnalyticsManager.wordSampleViewedEvent(
                        primaryWord.value?.seenSingleSample == true,
                        true,
                        primaryWord.value?.text.toString()
                    )
                }
                // The flags are cleared only after both events have read them, so the next opening
                // of the word starts from false.
                primaryWord.value?.apply {
                    seenSample = false
                    seenSingleSample = false
                }
            }
            // During a Leitner review the primary word is kept after collapse; every other entry
            // point clears it.
            if (wordBottomSheetViewModel.enterFrom != EnterFromEnum.LEITNER_REVIEW) {
                wordBottomSheetViewModel.updatePrimaryWord(null)
            }
        }
    }
    // Keyed on Unit, so the dictionary list is requested once each time this content enters
    // composition.
    LaunchedEffect(Unit) {
        wordBottomSheetViewModel.getAvailableDictionaries()
    }
    val view = LocalView.current
    val coroutineScope = rememberCoroutineScope()
    // The back handler exists only while the sheet is half or fully open, so back collapses the
    // sheet instead of reaching outer handlers. When collapsed, back falls through to them. The
    // collapse runs in the remembered scope because the back callback is not a coroutine.
    if (wordBottomSheetState.bottomSheetScaffoldState.currentValue != BottomSheetMultiAnchorScaffoldValue.COLLAPSED) {
        BackHandler {
            Log.i("BackHandler@AWDD", "WordBottomSheetContent: ")
            coroutineScope.launch { collapseWordBottomSheet(wordBottomSheetState) }
        }
    }
    // Rebuilt only when the View changes. The lambda reads view.isShown at call time, not at
    // construction.
    val executor = remember(view) {
        BottomSheetExecutor(coroutineScope, wordBottomSheetState, wordBottomSheetViewModel) { view.isShown }
    }
    // The dialog appears only while the prompt's word is the selected word, compared by reference.
    // A prompt belonging to a previously selected word is therefore not shown. Dismissing sets the
    // prompt to null.
    executor.inlineReviewPrompt
        ?.takeIf { it.word === selectedWordCollectAsState.value }
        ?.let { prompt ->
            InlineLeitnerReviewDialog(
                result = prompt.result,
                onDismiss = { executor.inlineReviewPrompt = null },
                onRetry = prompt.retry,
                onOpenLeitnerPlans = onOpenLeitnerPlans
            )
        }
    // Recreated on each composition, but it wraps State objects, so the tab layout always reads
    // current values.
    val dictionaryState = DictionaryState(
        loadDictionary = loadDictionaryCollectAsState,
        availableDictionaries = availableDictionariesCollectAsState,
        currentIndex = currentDictionaryTabIndexCollectAsState,
        onDictionarySelected = wordBottomSheetViewModel::setCurrentDictionary
    )
    // Used as an effect key, so the visible layout switches whenever the nearest anchor changes.
    val currentValue = wordBottomSheetState.bottomSheetScaffoldState.currentNearestValue
    // Only the mode matching the nearest anchor gets a visible modifier; the others collapse to zero height.
    LaunchedEffect(
        currentValue,
        wordBottomSheetState.halfModeContent.value,
        wordBottomSheetState.pageState.value
    ) {
        // Besides picking the visible layout, each open branch reports which tab the user is now
        // looking at.
        when (wordBottomSheetState.bottomSheetScaffoldState.currentNearestValue) {
            BottomSheetMultiAnchorScaffoldValue.COLLAPSED -> {
                collapseModifier = Modifier.fillMaxWidth()
                halfExpandedModifier = defaultZeroHeightModifier
                expandedModifier = defaultZeroHeightModifier
            }

            BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED -> {
                collapseModifier = defaultZeroHeightModifier
                halfExpandedModifier = Modifier.fillMaxWidth()
                expandedModifier = defaultZeroHeightModifier
                // In half mode, only DEFINITION content counts as a tab visit. SAMPLE and NONE
                // report nothing.
                when (wordBottomSheetState.halfModeContent.value) {
                    HalfModeContentEnum.DEFINITION -> {
                        wordBottomSheetViewModel.onTabVisited(WordBottomSheetTabsEnum.DEFINITION)
                    }

                    HalfModeContentEnum.SAMPLE -> Unit
                    HalfModeContentEnum.NONE -> Unit
                }
            }

            BottomSheetMultiAnchorScaffoldValue.EXPANDED -> {
                collapseModifier = defaultZeroHeightModifier
                halfExpandedModifier = defaultZeroHeightModifier
                expandedModifier = Modifier.fillMaxWidth()
                // pageState.value is used as a list index, so a page value outside the tabs list
                // throws here.
                when (wordBottomSheetState.tabs.value[wordBottomSheetState.pageState.value]) {
                    WordBottomSheetTabsEnum.DEFINITION -> wordBottomSheetViewModel.onTabVisited(
                        WordBottomSheetTabsEnum.DEFINITION
                    )

                    WordBottomSheetTabsEnum.DICTIONARY -> wordBottomSheetViewModel.onTabVisited(
                        WordBottomSheetTabsEnum.DICTIONARY
                    )

                    WordBottomSheetTabsEnum.SAMPLE -> wordBottomSheetViewModel.onTabVisited(
                        WordBottomSheetTabsEnum.SAMPLE
                    )

                    WordBottomSheetTabsEnum.COMMENT -> wordBottomSheetViewModel.onTabVisited(
                        WordBottomSheetTabsEnum.COMMENT
                    )
                }
            }
        }
    }
    // The alpha is read inside the graphicsLayer block, which defers the read to the layer phase.
    // Content fades with the sheet's progress toward its nearest anchor.
    val baseContentModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .graphicsLayer {
            alpha = wordBottomSheetState.bottomSheetScaffoldState.currentFractionToNearestValue
        }
    // Only landscape wraps the stacked layouts in a vertical scroll; portrait adds no scroll at
    // this level.
    val contentModifier = if (isLandscape) {
        baseContentModifier.verticalScroll(scrollState)
    } else {
        baseContentModifier
    }
    // Order matters. All three layouts are always composed top to bottom, and the two hidden ones
    // carry zero-height modifiers, so their state survives anchor changes.
    Column(
        modifier = contentModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CollapseMode(collapseModifier,
            submitButtonsCollectAsState,
            wordBottomSheetViewModel,
            executor,
            selectedWordCollectAsState)
        HalfExpandedMode(halfExpandedModifier,
            density,
            configuration,
            halfHeightPx,
            selectedWordCollectAsState,
            executor,
            wordBottomSheetViewModel,
            clickOnWordListener,
            wordBottomSheetState,
            samplesCollectAsState,
            definitionsCollectAsState,
            definition,
            fontStyle,
            submitButtonsCollectAsState)
        ExpandedMode(expandedModifier,
            selectedWordCollectAsState,
            executor,
            wordBottomSheetViewModel,
            clickOnWordListener,
            submitButtonsCollectAsState,
            openDictionaryList,
            samplesCollectAsState,
            dictionaryState,
            wordBottomSheetState,
            definitionsCollectAsState,
            definition,
            fontStyle)
    }
}

/**
 * The full-height layout: the word row, then the action buttons, then the tab layout fed by the
 * shared states. It passes true positionally to SubmitButtonsRow, where the half and collapsed
 * layouts leave that argument at its default.
 */
@Composable
private fun ExpandedMode(
    modifier: Modifier,
    selectedWordCollectAsState: State<LeitnerWordModel?>,
    executor: BottomSheetExecutor,
    wordBottomSheetViewModel: WordBottomSheetViewModel,
    clickOnWordListener: (LeitnerWordModel) -> Unit,
    submitButtonsCollectAsState: State<PairSubmitButtonLeitner?>,
    openDictionaryList: () -> Unit,
    samplesCollectAsState: State<List<SampleRow>>,
    dictionaryState: DictionaryState,
    wordBottomSheetState: WordBottomSheetState,
    definitionsCollectAsState: State<WordDefinitionLookup?>,
    definition: DefaultDefinition,
    fontStyle: LeitnerFontStyleModel,
) {
    // statusBarsPadding keeps the top row below the status bar when the sheet reaches full height.
    Column(
        modifier = modifier
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(19.dp))
        WordTextRow(
            selectedWordCollectAsState,
            executor::collapseAndRun,
            wordBottomSheetViewModel::setWordAsIgnore,
            false,
            clickOnWordListener
        )
        Spacer(modifier = Modifier.height(18.dp))
        SubmitButtonsRow(
            submitButtonsCollectAsState,
            wordBottomSheetViewModel::removeAndUpdateStatusToKnown,
            wordBottomSheetViewModel::addToLeitner,
            wordBottomSheetViewModel::setAsAlreadyKnown,
            executor::submitReviewAnswer,
            wordBottomSheetViewModel::trackDelaySelection,
            executor.reviewingAnswer,
            wordBottomSheetViewModel::setWordAsIgnore,
            executor::halfExpandAndShowDefinition,
            executor::collapseAndRun,
            true,
            selectedWordCollectAsState.value
        )
        Spacer(modifier = Modifier.height(24.dp))
        TabLayout(
            openDictionaryList,
            samplesCollectAsState,
            dictionaryState,
            selectedWordCollectAsState,
            wordBottomSheetViewModel::provideSamplePlayer,
            wordBottomSheetViewModel::setComment,
            wordBottomSheetState,
            definitionsCollectAsState,
            definition,
            fontStyle
        )
    }
}

/**
 * The half layout, whose natural height becomes the half anchor. It shows either the first sample,
 * the definitions or nothing between the word row and the buttons.
 */
@Composable
private fun HalfExpandedMode(
    modifier: Modifier,
    density: Density,
    configuration: Configuration,
    halfHeightPx: MutableState<Float>,
    selectedWordCollectAsState: State<LeitnerWordModel?>,
    executor: BottomSheetExecutor,
    wordBottomSheetViewModel: WordBottomSheetViewModel,
    clickOnWordListener: (LeitnerWordModel) -> Unit,
    wordBottomSheetState: WordBottomSheetState,
    samplesCollectAsState: State<List<SampleRow>>,
    definitionsCollectAsState: State<WordDefinitionLookup?>,
    definition: DefaultDefinition,
    fontStyle: LeitnerFontStyleModel,
    submitButtonsCollectAsState: State<PairSubmitButtonLeitner?>,
) {
    // The incoming modifier may be zero height, but unbounded wrapContentHeight lets the column
    // measure at its natural height inside it and be clipped. As a result, onGloballyPositioned
    // reports the real height even while this layout is hidden, and the anchor is ready before the
    // sheet opens to it.
    Column(
        modifier = modifier
            .wrapContentHeight(unbounded = true)
            .onGloballyPositioned { coordinates ->
                val measuredHeight = coordinates.size.height
                // The half-expanded anchor follows the measured content, capped at 80% of the screen height.
                if (measuredHeight > 0) {
                    halfHeightPx.value = measuredHeight.toFloat().coerceAtMost(
                        with(density) { configuration.screenHeightDp.dp.toPx() } * 0.8f
                    )
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HandlerBottomSheet()
        Spacer(modifier = Modifier.height(3.dp))
        WordTextRow(
            selectedWordCollectAsState,
            executor::collapseAndRun,
            wordBottomSheetViewModel::setWordAsIgnore,
            false,
            clickOnWordListener
        )
        Spacer(modifier = Modifier.height(10.dp))
        Divider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(2.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        when (wordBottomSheetState.halfModeContent.value) {
            HalfModeContentEnum.SAMPLE -> {
                // Only the first sample is shown. Composing it marks the selected word's
                // seenSingleSample as true, which the collapse effect later reports. A video row
                // is passed as a copy flagged seen, and other row types pass through unchanged.
                samplesCollectAsState.value.firstOrNull()?.let { sample ->
                    selectedWordCollectAsState.value?.seenSingleSample = true
                    val updatedSample = when (sample) {
                        is VideoSampleRow -> sample.copy(sampleModel = sample.sampleModel.copy(seen = true))
                        else -> sample
                    }
                    SampleItemView(
                        item = updatedSample,
                        provideSamplePlayer = wordBottomSheetViewModel::provideSamplePlayer,
                        wordState = selectedWordCollectAsState
                    )
                }
            }

            HalfModeContentEnum.DEFINITION -> {
                // A fixed 219dp height, so the measured half anchor for definition content does
                // not depend on how long the definitions are.
                Definitions(
                    Modifier.height(219.dp),
                    definitionsCollectAsState,
                    definition,
                    fontStyle,
                    selectedWordCollectAsState
                )
            }

            HalfModeContentEnum.NONE -> {
                // With NONE the half layout is just the handle, word, divider and buttons, so it
                // measures shorter.
                Box(Modifier)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        val selectedWord = selectedWordCollectAsState.value
        SubmitButtonsRow(
            submitButtonsCollectAsState,
            wordBottomSheetViewModel::removeAndUpdateStatusToKnown,
            wordBottomSheetViewModel::addToLeitner,
            wordBottomSheetViewModel::setAsAlreadyKnown,
            executor::submitReviewAnswer,
            wordBottomSheetViewModel::trackDelaySelection,
            executor.reviewingAnswer,
            wordBottomSheetViewModel::setWordAsIgnore,
            executor::halfExpandAndShowDefinition,
            executor::collapseAndRun,
            selectedLeitnerWordModel = selectedWord
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * The collapsed peek layout holds only the drag handle and the action buttons. The handle alone
 * takes 48dp and the bottom spacer 24dp of the 117dp peek.
 */
@Composable
private fun CollapseMode(
    modifier: Modifier,
    submitButtonsCollectAsState: State<PairSubmitButtonLeitner?>,
    wordBottomSheetViewModel: WordBottomSheetViewModel,
    executor: BottomSheetExecutor,
    selectedWordCollectAsState: State<LeitnerWordModel?>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HandlerBottomSheet()
        SubmitButtonsRow(
            submitButtonsCollectAsState,
            wordBottomSheetViewModel::removeAndUpdateStatusToKnown,
            wordBottomSheetViewModel::addToLeitner,
            wordBottomSheetViewModel::setAsAlreadyKnown,
            executor::submitReviewAnswer,
            wordBottomSheetViewModel::trackDelaySelection,
            executor.reviewingAnswer,
            wordBottomSheetViewModel::setWordAsIgnore,
            executor::halfExpandAndShowDefinition,
            executor::collapseAndRun,
            selectedLeitnerWordModel = selectedWordCollectAsState.value
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Shows a dialog only for the RequiresAccess, AccessCheckFailed and SaveFailed results; any other
 * result returns before anything is drawn. The confirm button's label and action follow the same
 * result.
 */
@Composable
private fun InlineLeitnerReviewDialog(
    result: InlineLeitnerAnswerResult,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onOpenLeitnerPlans: (Long?) -> Unit,
) {
    val text = when (result) {
        is InlineLeitnerAnswerResult.RequiresAccess -> {
            // A null catalogItemId selects the generic access message; a non-null one selects the
            // course-specific message. Both take the energy title, or a fallback string when
            // energyTitle is null.
            val textResId = if (result.catalogItemId == null) {
                R.string.leitner_review_requires_access
            } else {
                R.string.leitner_course_access_required
            }
            stringResource(textResId, result.energyTitle ?: stringResource(R.string.energy_name_fallback))
        }

        InlineLeitnerAnswerResult.AccessCheckFailed -> {
            stringResource(R.string.inline_leitner_access_failed)
        }

        InlineLeitnerAnswerResult.SaveFailed -> {
            stringResource(R.string.inline_leitner_save_failed)
        }

        else -> return
    }
    // Branch order matters. The null-catalog check must come before the general RequiresAccess
    // check, or every access result would show the purchase label.
    val actionText = when {
        result is InlineLeitnerAnswerResult.RequiresAccess && result.catalogItemId == null -> {
            R.string.energy_view_plans
        }

        result is InlineLeitnerAnswerResult.RequiresAccess -> {
            R.string.leitner_view_purchase_options
        }

        result == InlineLeitnerAnswerResult.AccessCheckFailed -> R.string.retry
        else -> R.string.ok
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    when {
                        // Confirm always dismisses first, then routes. RequiresAccess opens plans
                        // with catalogItemId, which may be null. AccessCheckFailed calls retry.
                        // SaveFailed only closes.
                        result is InlineLeitnerAnswerResult.RequiresAccess -> {
                            onOpenLeitnerPlans(result.catalogItemId)
                        }

                        result == InlineLeitnerAnswerResult.AccessCheckFailed -> onRetry()
                    }
                }
            ) {
                Text(
                    text = stringResource(actionText),
                    color = AppTheme.colors.systemColorBlue,
                    style = AppTheme.typography.faBodyCharacterStyle
                )
            }
        },
        dismissButton = {
            if (result != InlineLeitnerAnswerResult.SaveFailed) {
                TextButton(onClick = onDismiss) {
                    Text(
                        text = stringResource(R.string.cancel),
                        color = AppTheme.colors.icon1,
                        style = AppTheme.typography.faBodyCharacterStyle
                    )
                }
            }
        },
        title = {
            Text(
                text = stringResource(R.string.inline_leitner_dialog_title),
                style = AppTheme.typography.faSubtitle1CharacterStyle
            )
        },
        text = {
            Text(
                text = text,
                style = AppTheme.typography.faSubtitle2CharacterStyle
            )
        },
        shape = RoundedCornerShape(10.dp),
        backgroundColor = AppTheme.colors.whiteFlexible,
        contentColor = AppTheme.colors.blackFlexible
    )
}

/**
 * A drag handle, drawn as a 40dp wide, 5dp thick rounded divider. Its 21.5dp vertical padding on
 * each side makes it 48dp tall in total. The ColumnScope receiver is needed for the align call.
 */
@Composable
fun ColumnScope.HandlerBottomSheet() {
    Divider(
        modifier = Modifier
            .padding(vertical = 21.5.dp)
            .width(40.dp)
            .clip(RoundedCornerShape(50))
            .align(Alignment.CenterHorizontally),
        color = Color.Gray, thickness = 5.dp
    )
}
