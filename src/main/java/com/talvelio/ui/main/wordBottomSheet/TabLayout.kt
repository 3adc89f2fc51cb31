/*
 * Shows the word bottom sheet's tab strip and the page under it, both driven by one shared
 * selection. TabLayout takes pageState and tabs from WordBottomSheetState and passes the same
 * MutableState objects to Tabs and TabsContent. A click in Tabs writes pageState, which recomposes
 * both the highlighted tab and the crossfaded page. pageState is an index into tabs.value, and
 * both composables index that list directly, so it must stay inside the list's bounds.
 */
package com.talvelio.ui.main.wordBottomSheet

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.ui.main.leitner.sample.LeitnerFontStyleModel
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.DefaultDefinition

import kotlinx.coroutines.launch

@Composable
fun ColumnScope.TabLayout(
    openDictionaryList: () -> Unit,
    samples: State<List<SampleRow>>,
    dictionaryState: DictionaryState,
    selectedWordState: State<LeitnerWordModel?>,
    provideSamplePlayer: () -> SamplePlayer,
    setComment:(String,LeitnerWordModel) -> Unit,
    wordBottomSheetState: WordBottomSheetState,
    definitionsState: State<WordDefinitionLookup?>,
    defaultDefinition: DefaultDefinition,
    leitnerFontStyleModel: LeitnerFontStyleModel
) {
    // These are the state holders themselves, not snapshots of their values, so a write made in
    // Tabs is seen by TabsContent.
    val pageState = wordBottomSheetState.pageState
    val tabs = wordBottomSheetState.tabs

    // Inside the ColumnScope the strip is emitted first, so it sits above the page content.
    Tabs(
        pageState = pageState,
        tabs = tabs,
    )
    TabsContent(
        pageState = pageState,
        openDictionaryList = openDictionaryList,
        samples = samples,
        dictionaryState = dictionaryState,
        selectedWordState = selectedWordState,
        provideSamplePlayer = provideSamplePlayer,
        setComment= setComment,
        tabs = tabs,
        definitionsState = definitionsState,
        defaultDefinition = defaultDefinition,
        leitnerFontStyleModel = leitnerFontStyleModel
    )
}

@Composable
fun Tabs(
    pageState: MutableState<Int>,
    tabs: MutableState<List<WordBottomSheetTabsEnum>>,

    ) {
    // The scope is remembered across recompositions; the launched block only assigns the selected
    // index.
    val coroutineScope = rememberCoroutineScope()
    // The indicator looks up tabPositions at pageState.value, and TabRow builds one position per
    // Tab below, so the index must be below tabs.value.size.
    TabRow(
        selectedTabIndex = pageState.value,
        backgroundColor = AppTheme.colors.bgColor,
        contentColor = Color.White,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier.tabIndicatorOffset(tabPositions[pageState.value]),
                height = 2.dp,
                color = AppTheme.colors.systemColorBlue
            )
        })
    {
        // Tabs appear in list order, and the position is what gets stored. For tabs [DEFINITION,
        // SAMPLE, COMMENT], clicking COMMENT sets pageState to 2.
        tabs.value.forEachIndexed { index, element ->
            Tab(
                selected = pageState.value == index,
                onClick = {
                    coroutineScope.launch {
                        pageState.value = index
                    }
                },
                text = {
                    val stringResourceId = when (tabs.value[index]) {
                        // The when is used as a value with no else branch, so it must cover every
                        // enum entry. A new entry needs a label here and a branch in TabsContent.
                        WordBottomSheetTabsEnum.DEFINITION -> {
                            R.string.mean
                        }
                        WordBottomSheetTabsEnum.SAMPLE -> {
                            R.string.examples
                        }
                        WordBottomSheetTabsEnum.DICTIONARY -> {
                            R.string.dictionary
                        }
                        WordBottomSheetTabsEnum.COMMENT -> {
                            R.string.note
                        }
                    }
                    Text(
                        text = stringResource(id = stringResourceId),
                        color = if (pageState.value == index) AppTheme.colors.systemColorBlue else AppTheme.colors.grey1,
                        style = AppTheme.typography.faSubtitle1CharacterStyle
                    )
                })
        }
    }
}

/**
 * Turns the selected index into a tab kind and draws that kind's screen. On any recomposition
 * where the selection is not SAMPLE, it also calls provideSamplePlayer().release(). That happens
 * each time such a recomposition runs, not only when the tab changes.
 */
@Composable
fun ColumnScope.TabsContent(
    pageState: MutableState<Int>,
    openDictionaryList: () -> Unit,
    samples: State<List<SampleRow>>,
    dictionaryState: DictionaryState,
    selectedWordState: State<LeitnerWordModel?>,
    provideSamplePlayer: () -> SamplePlayer,
    setComment:(String,LeitnerWordModel) -> Unit,
    tabs: MutableState<List<WordBottomSheetTabsEnum>>,
    definitionsState: State<WordDefinitionLookup?>,
    defaultDefinition: DefaultDefinition,
    leitnerFontStyleModel: LeitnerFontStyleModel
) {
    // Stop sample playback whenever the samples tab is not shown
    if(tabs.value[pageState.value] != WordBottomSheetTabsEnum.SAMPLE) provideSamplePlayer().release()
    // The fade is keyed on the tab kind, not the index. If tabs is replaced and the same index now
    // points to a different kind, the page still changes. During a fade, `it` may be the outgoing
    // kind, so the branches switch on `it`.
    Crossfade(
        targetState =  tabs.value[pageState.value],
        label = "TabsContent"
    ) {
        when (it) {
            WordBottomSheetTabsEnum.DEFINITION -> {
                // Only the definitions page is given a full-size, vertically padded modifier here.
                Definitions(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 16.dp),
                    definitionsState = definitionsState,
                    defaultDefinition = defaultDefinition,
                    leitnerFontStyleModel = leitnerFontStyleModel,
                    selectedWordState = selectedWordState
                )
            }
            WordBottomSheetTabsEnum.SAMPLE -> {
                // The screen receives the provider rather than a player, and the release call
                // above uses the same provider.
                SampleTabScreen(
                    samples,
                    selectedWordState,
                    provideSamplePlayer,
                )
            }
            WordBottomSheetTabsEnum.DICTIONARY -> {
                DictionaryTabScreen(
                    dictionaryState,
                    openDictionaryList,
                )
            }
            WordBottomSheetTabsEnum.COMMENT -> {
                // selectedWordState is passed with setComment, whose parameters are a String and a
                // LeitnerWordModel.
                CommentTabScreen(
                    selectedWordState,
                    setComment
                )
            }
        }
    }
}
