/*
 * Runs the Leitner review screen. It collects the review view model's word state and shows one of
 * three views: a loading spinner, a review list under a word bottom sheet, or a finished panel.
 * Each non-null current word from the review view model is pushed into the bottom-sheet view
 * model. Pressing definition or sample opens the sheet at half height on the matching tab. Sheet
 * position, tab list, page index and half-mode content are remembered here, shared through
 * WordBottomSheetState, and the pronunciation player and image loader are provided as composition
 * locals to all content below.
 */
package com.talvelio.ui.main.leitner.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.HalfModeContentEnum
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.data.models.LeitnerDataModel
import com.talvelio.tools.utils.player.LocalPronunciationPlayer
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.custom.rememberBottomSheetScaffoldMultiAnchorState
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheet
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetState
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.LocalImageLoaderManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Composable
fun LeitnerReviewScreen(
    leitnerReviewViewModel: LeitnerReviewViewModel,
    onNavigateUp: () -> Unit,
    openDictionaryList: () -> Unit,
    wordBottomSheetViewModel: WordBottomSheetViewModel
) {

    val leitnerState = leitnerReviewViewModel.leitnerWordState.collectAsState()
    // Keyed on the view model, so the same function reference is handed to the list until the view
    // model instance changes.
    val onWordIndexChange = remember(leitnerReviewViewModel) { leitnerReviewViewModel::setCurrentIndex }

    val context = LocalContext.current
    // Replaced inside the first LaunchedEffect once the sheet state and scope exist
    var onSkipHalfMode: () -> Unit = remember { { } }

    val dictionarySelectedWord by wordBottomSheetViewModel.dictionarySelectedWord.collectAsState()

    // Half mode starts skipped; the definition and sample handlers set it to false just before
    // asking for the half-expanded anchor.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldMultiAnchorState(
        initialValue = BottomSheetMultiAnchorScaffoldValue.COLLAPSED,
        skipHalfMode = remember { mutableStateOf(true) }
    )

    val tabsState = remember { mutableStateOf(WordBottomSheetTabsEnum.values().toList()) }
    // Since tabsState holds every enum value in declaration order, this index equals DICTIONARY's
    // ordinal.
    val pageState = remember {
        mutableIntStateOf(tabsState.value.indexOf(WordBottomSheetTabsEnum.DICTIONARY))
    }

    val halfModeContentState = remember { mutableStateOf(HalfModeContentEnum.DEFINITION) }

    val coroutineScope = rememberCoroutineScope()

    // Re-runs when the selected word or the page changes. Comparing the page index with SAMPLE's
    // ordinal only matches the tab position while tabsState lists all enum values in declaration
    // order.
    LaunchedEffect(dictionarySelectedWord, pageState.intValue) {
        dictionarySelectedWord?.let {
            if (pageState.intValue == WordBottomSheetTabsEnum.SAMPLE.ordinal) {
                wordBottomSheetViewModel.getSamplesIfIsRequired(it)
            }
        }
    }

    // Runs once while the screen stays in composition. The scoped flag is true only when partId is
    // neither null nor blank, e.g. "" or "  " give false.
    LaunchedEffect(Unit) {
        wordBottomSheetViewModel.enterFrom = EnterFromEnum.LEITNER_REVIEW
        wordBottomSheetViewModel.isScopedLeitnerReview = !leitnerReviewViewModel.partId.isNullOrBlank()

        // Launched in the effect's scope, so collection stops when the screen leaves composition;
        // null words are skipped rather than clearing the sheet.
        leitnerReviewViewModel.currentWord.onEach {
            it?.let {
                wordBottomSheetViewModel.updatePrimaryWord(it)
            }
        }.launchIn(this)

        // Toggles the sheet: collapsed goes to expanded, expanded goes to collapsed, and
        // half-expanded is left as it is.
        onSkipHalfMode = {
            coroutineScope.launch {
                when (bottomSheetScaffoldState.currentValue) {
                    BottomSheetMultiAnchorScaffoldValue.COLLAPSED -> bottomSheetScaffoldState.expand()
                    BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED -> {}
                    BottomSheetMultiAnchorScaffoldValue.EXPANDED -> bottomSheetScaffoldState.collapse()
                }
            }
        }
    }

    CompositionLocalProvider(
        LocalPronunciationPlayer provides leitnerReviewViewModel.pronunciationPlayer,
        LocalImageLoaderManager provides leitnerReviewViewModel.imageLoader
    ) {
        // Null while the state or its word list is not loaded yet, true if at least one word still
        // needs review, and false once none do, which includes an empty list because any on an
        // empty list is false.
        when (leitnerState.value?.leitnerWords?.any { it.needToBeReviewed.value }) {
            null -> ShowLoading()
            true -> {
                // Rebuilt on every recomposition of this branch, but it only wraps the remembered
                // states, so sheet position, tabs and page survive.
                val wordBottomSheetState = WordBottomSheetState(
                    bottomSheetScaffoldState,
                    tabsState,
                    pageState,
                    halfModeContentState,
                    firstCollapse = true,
                    onReviewAnswerSubmitted = leitnerReviewViewModel::trackReviewAnswer
                )
                WordBottomSheet(
                    wordBottomSheetState,
                    openDictionaryList,
                    clickOnWordListener = remember { {} },
                    backSheetContent = {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(AppTheme.colors.bgColor)
                        ) {
                            LeitnerToolbar(
                                leitnerState.value!!
                            )

                            LeitnerWordReviewList(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                leitnerWordList = leitnerState.value!!,
                                onWordIndexChange = onWordIndexChange,
                                onDefinitionPressed = {
                                    tabsState.value = WordBottomSheetTabsEnum.values().toList()
                                    halfModeContentState.value = HalfModeContentEnum.DEFINITION
                                    bottomSheetScaffoldState.skipHalfMode.value = false
                                    coroutineScope.launch {
                                        // The page is set before the 50 ms pause and the
                                        // half-expand call, so the sheet rises on the definition
                                        // tab rather than the previous one.
                                        pageState.intValue = tabsState.value.indexOf(WordBottomSheetTabsEnum.DEFINITION)
                                        delay(50)
                                        bottomSheetScaffoldState.halfExpanded()
                                    }
                                },
                                onSamplePressed = {
                                    tabsState.value = WordBottomSheetTabsEnum.values().toList()
                                    halfModeContentState.value = HalfModeContentEnum.SAMPLE
                                    bottomSheetScaffoldState.skipHalfMode.value = false
                                    coroutineScope.launch {
                                        // Switching to the sample page also re-triggers the
                                        // sample-fetch effect above when a dictionary word is
                                        // selected.
                                        pageState.intValue = tabsState.value.indexOf(WordBottomSheetTabsEnum.SAMPLE)
                                        delay(50)
                                        bottomSheetScaffoldState.halfExpanded()
                                    }
                                }
                            )

                            Spacer(modifier = Modifier.height(117.dp))
                        }
                    },
                    wordBottomSheetViewModel = wordBottomSheetViewModel
                )
            }
            false -> {
                // Keyed on Unit, so XP is refreshed once each time this branch enters composition,
                // for example when the last pending word is reviewed and the check turns from true
                // to false.
                LaunchedEffect(Unit) {
                    leitnerReviewViewModel.updateXpFromDb()
                }
                ReviewFinishedContent(
                    leitnerState.value!!,
                    onNavigateUp
                )
            }
        }

    }
}

@Composable
fun ShowLoading() {

    // Fills the width with at least 150 dp of height, so the spinner is centred in a visible area
    // even when the parent gives no height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 150.dp)
    ) {

        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))

    }
}


@Composable
fun ReviewFinishedContent(
    leitnerWordList: LeitnerDataModel,
    onNavigateUp: () -> Unit
) {

    // The toolbar keeps its natural height, and the finished panel takes the remaining space
    // through its weight; continuing from it calls onNavigateUp.
    Column(
        modifier = Modifier.background(AppTheme.colors.bgColor)
    ) {

        LeitnerToolbar(
            leitnerWordList
        )

        LeitnerFinished(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            leitnerWordList = leitnerWordList,
            onContinue = onNavigateUp
        )
    }
}
