/*
 * Renders the definitions panel of a word bottom sheet: a Persian/English tab row, optional
 * in-context Persian meanings of the selected word, and then a pager of dictionary entries or a
 * status or error message. Definitions reads the lookup and the selected word from State objects
 * and ignores a lookup that belongs to a different wid. It picks the language from a local tab
 * index and hands the matching data to ContextualMeanings, DefinitionContent or DefinitionError.
 * DefinitionContent pages through entries, and its dot indicators drive the pager through a
 * LaunchedEffect.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvelio.R
import com.talvelio.data.enums.ErrorTypesEnum
import com.talvelio.data.models.DefinitionDetailsModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.ui.main.leitner.sample.LeitnerFontStyleModel
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.DefaultDefinition
import com.talvelio.usecase.appSettingManager.EnglishLessonFont
import unnamed.textStylizedByLocaleAndWord

@Composable
internal fun Definitions(
    modifier: Modifier,
    definitionsState: State<WordDefinitionLookup?>,
    defaultDefinition: DefaultDefinition,
    leitnerFontStyleModel: LeitnerFontStyleModel,
    selectedWordState: State<LeitnerWordModel?>,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val selectedWord = selectedWordState.value
        // The lookup is kept only when its wid matches the selected word, so entries fetched for a
        // previous word never appear under a new one. When no word is selected, lookup is always
        // null.
        val lookup = definitionsState.value
            ?.takeIf { selectedWord != null && it.wid == selectedWord.wid }
        // Takes context translations whose language tag's primary subtag is "fa", ignoring case,
        // so "fa-IR" and "FA" both match. Entries with a null language or blank text are dropped,
        // and duplicate texts are removed.
        val contextMeanings = selectedWord?.contextTranslations
            .orEmpty()
            .filter { it.language?.substringBefore('-').equals("fa", ignoreCase = true) }
            .mapNotNull { it.text?.takeIf(String::isNotBlank) }
            .distinct()
            .ifEmpty {
                // Fallback used only when no Persian translation survives. It yields a one-item
                // list of translateInContext, but only if the word has no contextMediacastId and
                // the text is not blank; otherwise the list is empty.
                selectedWord
                    ?.takeIf { it.contextMediacastId == null }
                    ?.translateInContext
                    ?.takeIf(String::isNotBlank)
                    ?.let(::listOf)
                    .orEmpty()
            }
        // Because lookup is null whenever selectedWord is null, this returns, drawing only the
        // empty padded column, exactly when no word is selected.
        if ((lookup == null || lookup.english == WordLanguageDefinitions.Loading) && selectedWord == null) return@Column

        val defaultDefinitions = DefaultDefinition.values()
        // The tab index is remembered per wid and defaultDefinition. Selecting another word or
        // changing the setting resets it to the setting's position in the enum, while tab taps in
        // between persist across recompositions.
        val selectedDefaultDefinitionIndex = remember(
            selectedWord?.wid,
            defaultDefinition,
        ) { mutableIntStateOf(defaultDefinitions.indexOf(defaultDefinition)) }
        val definition = defaultDefinitions[selectedDefaultDefinitionIndex.intValue]
        // A missing lookup, or a missing list for the chosen language, is treated as Loading so
        // the fallback text shows the loading string.
        val definitions = when (definition) {
            DefaultDefinition.PERSIAN -> lookup?.persian
            DefaultDefinition.ENGLISH -> lookup?.english
        } ?: WordLanguageDefinitions.Loading

        // The built-in indicator and divider are blanked out; the selected tab is marked instead
        // by the white rounded background in its own modifier.
        TabRow(
            selectedTabIndex = selectedDefaultDefinitionIndex.intValue,
            modifier = Modifier
                .height(32.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(AppTheme.colors.accent3)
                .padding(2.dp),
            backgroundColor = AppTheme.colors.accent3,
            indicator = {},
            divider = {}
        ) {
            defaultDefinitions.forEachIndexed { index, definitionLocale ->
                val tabText = when (definitionLocale) {
                    DefaultDefinition.PERSIAN -> stringResource(R.string.persian)
                    DefaultDefinition.ENGLISH -> stringResource(R.string.english)
                }
                val tabTextStyle = when (definitionLocale) {
                    DefaultDefinition.PERSIAN -> AppTheme.typography.faBodyCharacterStyle
                    DefaultDefinition.ENGLISH -> AppTheme.typography.enBodyCharacterStyle
                }.copy(color = AppTheme.colors.blackFlexible)
                val isSelectedTab = selectedDefaultDefinitionIndex.intValue == index
                Tab(
                    selected = isSelectedTab,
                    onClick = { selectedDefaultDefinitionIndex.intValue = index },
                    text = { Text(text = tabText, style = tabTextStyle) },
                    modifier = if (isSelectedTab) Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppTheme.colors.whiteFlexible) else Modifier
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // In-context meanings belong to the Persian tab only, so switching to English hides them
        // even when they exist.
        val showContextMeanings =
            definition == DefaultDefinition.PERSIAN &&
                contextMeanings.isNotEmpty()
        if (showContextMeanings) {
            // The height is capped at 64 + 24 = 88dp, and ContextualMeanings scrolls internally,
            // so a long list cannot push the definitions below out of view.
            ContextualMeanings(
                contextMeanings,
                leitnerFontStyleModel,
                Modifier.heightIn(max = (64 + 24).dp)
            )
            Spacer(Modifier.height(10.dp))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.other_word_meanings),
                color = AppTheme.colors.grey1,
                style = AppTheme.typography.faBodyCharacterStyle,
            )
        }
        Spacer(Modifier.height(8.dp))

        // Persian content is laid out right to left; DefinitionContent provides this direction to
        // the pager and its dots.
        val contentDirection = when (definition) {
            DefaultDefinition.PERSIAN -> LayoutDirection.Rtl
            DefaultDefinition.ENGLISH -> LayoutDirection.Ltr
        }

        when {
            // Keying on wid and language discards DefinitionContent's remembered pager and dot
            // state whenever either changes, so a new word or tab always starts at the first page.
            definitions is WordLanguageDefinitions.Entries -> key(
                selectedWord?.wid,
                definition,
            ) {
                DefinitionContent(
                    definitions.definitions,
                    contentDirection,
                    leitnerFontStyleModel,
                    selectedWordState,
                )
            }

            // The full error view is used only when definitions are unavailable and there are no
            // context meanings to show. Inside this branch definitions is always Unavailable, so
            // the network variant is what gets passed.
            definitions == WordLanguageDefinitions.Unavailable && !showContextMeanings ->
                DefinitionError(
                    if (definitions == WordLanguageDefinitions.Unavailable) {
                        ErrorTypesEnum.Network
                    } else {
                        ErrorTypesEnum.UnProcessable
                    },
                )

            else -> Text(
                text = stringResource(
                    when {
                        // Loading shows the loading text. Unavailable reaches here only while
                        // context meanings are visible, and then shows a short unavailable note
                        // beneath them. Any other state shows the no-meanings text.
                        definitions == WordLanguageDefinitions.Loading ->
                            R.string.loading
                        definitions == WordLanguageDefinitions.Unavailable ->
                            R.string.other_word_meanings_unavailable
                        else -> R.string.no_other_word_meanings
                    }
                ),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.grey1,
                style = AppTheme.typography.faBodyCharacterStyle,
            )
        }
    }
}

/**
 * Lists the in-context meanings under a header inside a vertically scrolling column that fills the
 * width; the caller's modifier supplies the height cap. Each meaning is styled by locale, with
 * Persian and English sizes taken from the font model.
 */
@Composable
private fun ContextualMeanings(
    meanings: List<String>,
    fontStyleModel: LeitnerFontStyleModel,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.meaning_in_this_sentence),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.grey1,
            style = AppTheme.typography.faBodyCharacterStyle,
        )
        meanings.forEach { meaning ->
            Text(
                text = meaning.textStylizedByLocaleAndWord(
                    AppTheme.typography.faBodyCharacterStyle.copy(
                        fontSize = fontStyleModel.persianSize.sp,
                    ),
                    AppTheme.typography.enBodyCharacterStyle.copy(
                        fontSize = fontStyleModel.englishSize.sp,
                    ),
                ),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Shows one definition entry per full-width page of a HorizontalPager, with the definition above
 * the example. When there is more than one entry, it adds a row of tappable dots that track the
 * current page and scroll to the tapped one. Called from a Column so it can use weight in
 * portrait.
 */
@Composable
fun ColumnScope.DefinitionContent(
    localizedDefinition: List<DefinitionDetailsModel>,
    localizedDirection: LayoutDirection,
    leitnerFontStyleModel: LeitnerFontStyleModel,
    selectedWordState: State<LeitnerWordModel?>
) {
    // This index is written only by dot taps. The effect below is keyed on its value and a tap
    // counter, so every tap starts a new scroll animation.
    val updatedPageIndex = remember { mutableIntStateOf(0) }
    // Example: after tapping dot 2, swiping back to page 0 and tapping dot 2 again, the index
    // stays 2 but the counter goes from 1 to 2, which still changes the effect's keys.
    val pageTapCount = remember { mutableIntStateOf(0) }
    // In landscape the pager wraps its height and pages do not scroll vertically. In portrait it
    // takes the remaining column weight and each page scrolls vertically.
    val isOrientationLandscapeMode =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Both the English and the Persian style switch on englishFont: HELVETICA selects the default
    // body styles, and any other value selects the Calibri and Nazanin variants. Sizes come from
    // the font model.
    val enTextStyle =
        (if (leitnerFontStyleModel.englishFont == EnglishLessonFont.HELVETICA) AppTheme.typography.enBodyCharacterStyle
        else AppTheme.typography.enBodyCharacterStyleCalibri).copy(
            fontSize = leitnerFontStyleModel.englishSize.sp
        )

    val faTextStyle =
        (if (leitnerFontStyleModel.englishFont == EnglishLessonFont.HELVETICA) AppTheme.typography.faBodyCharacterStyle
        else AppTheme.typography.faBodyCharacterStyleNazanin).copy(
            fontSize = leitnerFontStyleModel.persianSize.sp
        )
    // Used for the selected word wherever it appears inside an example.
    val exampleWordTextStyle = enTextStyle.copy(
        color = AppTheme.colors.systemColorBlue
    )
    // Providing the direction here makes the pager order its pages and the dots right to left for
    // Persian, as well as the text itself.
    CompositionLocalProvider(LocalLayoutDirection provides localizedDirection) {
        val state = rememberPagerState { localizedDefinition.size }
        // On first composition the keys are 0 and 0, so the effect scrolls to page 0, where the
        // pager already is. After that only dot taps change the keys, and a new tap cancels a
        // running animation by restarting the effect.
        LaunchedEffect(key1 = updatedPageIndex.intValue, key2 = pageTapCount.intValue, block = {
            state.animateScrollToPage(updatedPageIndex.intValue)
        })

        HorizontalPager(
            state = state,
            modifier = if (isOrientationLandscapeMode) Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.Bottom) else Modifier.weight(1f),
            contentPadding = PaddingValues(0.dp),
            pageSize = PageSize.Fill,
            pageSpacing = 0.dp,
            flingBehavior = PagerDefaults.flingBehavior(state = state),
            userScrollEnabled = true,
            reverseLayout = false,
            key = null,
            pageNestedScrollConnection = PagerDefaults.pageNestedScrollConnection(state, Orientation.Horizontal)
        ) { index ->
            Column(
                modifier = if (isOrientationLandscapeMode) Modifier.fillMaxSize() else Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // Blank definitions or examples are skipped, and the 16dp gap is added only when a
                // definition is drawn.
                if (localizedDefinition[index].definition.isNotBlank()) {
                    Text(
                        text = localizedDefinition[index].definition.textStylizedByLocaleAndWord(
                            faTextStyle, enTextStyle
                        ),
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(16.dp))
                }
                if (localizedDefinition[index].example.isNotBlank()) {
                    // The selected word's text is passed with its own style so occurrences in the
                    // example are highlighted; with no selected word nothing is highlighted.
                    Text(
                        text = localizedDefinition[index].example.textStylizedByLocaleAndWord(
                            faTextStyle,
                            enTextStyle, selectedWordState.value?.text, exampleWordTextStyle
                        ),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
        // A single entry needs no navigation, so the dot row and its 8dp gap are omitted.
        if (localizedDefinition.size > 1) {
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                repeat(localizedDefinition.size) { iteration ->
                    val color =
                        if (state.currentPage == iteration) Color.DarkGray else Color.LightGray
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .clip(CircleShape)
                            .background(color)
                            .size(10.dp)
                            .clickable {
                                updatedPageIndex.intValue = iteration
                                pageTapCount.intValue++
                            }
                    )
                }
            }
        }
    }
}

/**
 * Centres an image and two lines of text vertically by placing weighted spacers above and below
 * them, so it needs a Column parent with bounded height. A network error picks the no-connection
 * image and strings; any other type picks the word-not-found set.
 */
@Composable
fun ColumnScope.DefinitionError(errorType: ErrorTypesEnum) {
    val isNetworkError = errorType == ErrorTypesEnum.Network
    Spacer(modifier = Modifier.weight(1f))
    Image(
        painter = painterResource(
            if (isNetworkError) R.drawable.ic_error_no_connection else R.drawable.ic_no_sample
        ),
        contentDescription = null,
        modifier = Modifier.size(102.dp)
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(if (isNetworkError) R.string.error_no_connection else R.string.word_not_found),
        style = AppTheme.typography.faSubtitle1CharacterStyle
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = stringResource(if (isNetworkError) R.string.sub_error_no_connection else R.string.test_other_dictionary),
        style = AppTheme.typography.faPlaceHolderCharacterStyle
    )
    Spacer(modifier = Modifier.weight(1f))
}
