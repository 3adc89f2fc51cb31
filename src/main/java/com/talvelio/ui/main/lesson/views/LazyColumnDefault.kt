/*
 * Renders a lesson's sentences as a list with a scrollbar. Each row can show an image, a checkbox
 * and the clickable sentence text, and a footer of action buttons follows the rows. When
 * mediacastAi supplies selectedLines, the list switches into a line-selection mode: tapping a row
 * toggles it through onToggleLine, the text becomes read-only, the footer is hidden and the bottom
 * padding grows. Outside that mode, tapping text can start a selection through onBeginSelection.
 * The list's measured height is kept in local state and combined with a highlighted item's offset
 * to report a scroll position through scrollOffsetValue.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.data.models.LessonAnnotatedTextModel
import com.talvelio.data.models.WordStyleModel
import com.talvelio.ui.component.Rounded3DButton
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.TranslateVisualMode

@Composable
fun LessonTextContentLazyColumn(
    list: SnapshotStateList<LessonAnnotatedTextModel>,
    listState: LazyListState,
    showVideo: Boolean,
    keepAutoScroll: MutableState<Boolean>,
    currentSentenceIndex: Int,
    hasBlueWords: State<Boolean>,
    wordsStyleMap: SnapshotStateMap<Long, WordStyleModel>,
    showTranslateVisualMode: MutableState<TranslateVisualMode>,
    lineSpace: Float,
    englishFontSize: Float,
    persianFontSize: Float,
    isNewIgnoreFormat: Boolean,
    scrollOffsetValue: (Int) -> Unit,
    onWordClick: (Long, Long?, String, Int, Int) -> Unit,
    onAllClausesAsKnownButtonClick: () -> Unit,
    mediacastAi: MediacastAiControls?,
) {
    // Pixel height of the LazyColumn, updated by onSizeChanged and read later in
    // highlightedItemHeight. For example, with a height of 1000 and a reported scrollOffset of
    // 200, scrollOffsetValue receives (1000 - 200) / 2 = 400.
    val height = remember { mutableIntStateOf(0) }
    // Recomputed when the font sizes or lineSpace change, as they are the remember keys. For
    // example, 16 and 14 with lineSpace 1.5 give (16 + 14) * 1.5 / 2 = 22.5,
    // and itemSpacing is then 22.5 - 15 * 4 / 3 = 2.5. Any lineSpace below 4/3 makes itemSpacing
    // negative.
    val lineHeight = remember(englishFontSize, persianFontSize, lineSpace) { (englishFontSize + persianFontSize) * lineSpace / 2 }
    // Spacing between lines, derived from the font sizes and the line spacing factor.
    val itemSpacing = remember(lineHeight, englishFontSize, persianFontSize) { lineHeight - ((englishFontSize + persianFontSize) / 2) * 4 / 3 }
    // A non-null value means selection mode. It is null both when mediacastAi is absent and when
    // mediacastAi exposes no selection, and every selection-mode check below reads this value.
    val selectedLines = mediacastAi?.selectedLines
    // The bottom content padding below is 96dp only in selection mode and 16dp otherwise.
    LazyColumnScrollbar(listState, isVertical = true, thickness = 2.dp, thumbColor = AppTheme.colors.grey1, thumbSelectedColor = AppTheme.colors.grey2, selectionMode = ScrollbarSelectionMode.Thumb) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.bgColor)
                .onSizeChanged { height.intValue = it.height },
            state = listState,
            contentPadding = PaddingValues(
                top = 16.dp,
                bottom = if (selectedLines != null) 96.dp else 16.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(itemSpacing.dp),
        ) {
            // Items are addressed by position, so the index passed to highlighting, onToggleLine
            // and onBeginSelection must match the order of list.
            items(list.size) { index ->
                val item = list[index]

                // The image is drawn before the blank-text check below, so a row whose text is
                // blank still shows its bitmap when video is hidden.
                if (!showVideo) {
                    item.bitmap?.let { bitmap ->
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                }

                val hasEnglish = item.transcriptAnnotatedString.isNotBlank()
                val hasPersian = item.translateAnnotatedString.isNotBlank()
                // Skips the row's text when the transcript is blank. The only exception is
                // selection mode with a non-blank translation: for example, a row with blank
                // English and a non-blank translation is hidden normally but can appear while
                // selecting.
                if (!hasEnglish && (selectedLines == null || !hasPersian)) return@items

                val isSelected = selectedLines?.contains(index) == true
                if (selectedLines != null) {
                    // Only in selection mode does the translate visual mode filter rows.
                    // NO_TRANSLATION keeps rows that have English, JUST_TRANSLATION keeps rows
                    // that have a translation, and MIX keeps them all.
                    val showThisLine = when (showTranslateVisualMode.value) {
                        com.talvelio.usecase.appSettingManager.TranslateVisualMode.NO_TRANSLATION -> hasEnglish
                        com.talvelio.usecase.appSettingManager.TranslateVisualMode.JUST_TRANSLATION -> hasPersian
                        com.talvelio.usecase.appSettingManager.TranslateVisualMode.MIX -> true
                    }
                    if (!showThisLine) return@items
                }

                // Selection mode: tapping a row toggles its selection.
                val rowModifier = if (mediacastAi != null && selectedLines != null) {
                    // Selected rows get a 12% alpha blue tint. The whole row acts as a single
                    // checkbox-role target, so a tap anywhere on it calls onToggleLine once.
                    Modifier
                        .background(if (isSelected) AppTheme.colors.systemColorBlue.copy(alpha = 0.12f) else AppTheme.colors.transparent)
                        .selectable(
                            selected = isSelected,
                            onClick = { mediacastAi.onToggleLine(index) },
                            role = Role.Checkbox,
                        )
                } else Modifier

                Row(
                    modifier = rowModifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (selectedLines != null) {
                        // onCheckedChange is null, so the checkbox only displays isSelected; the
                        // toggle comes from the row's selectable modifier.
                        Checkbox(
                            checked = isSelected,
                            onCheckedChange = null,
                            colors = CheckboxDefaults.colors(
                                checkedColor = AppTheme.colors.systemColorBlue,
                                uncheckedColor = AppTheme.colors.border,
                            ),
                            modifier = Modifier.padding(start = 16.dp),
                        )
                    }
                    // weight(1f) gives the text all the width left after the optional checkbox.
                    SelectionContainer(
                        modifier = Modifier.weight(1f),
                    ) {
                        // The text view compares index with currentSentenceIndex to decide the
                        // highlight. The English and Persian font sizes are passed as minSize and
                        // maxSize, and lineSpace is passed as textScale.
                        ClickableTextViewDefault(
                            annotatedTextModel = item,
                            index = index,
                            highlightedIndex = currentSentenceIndex,
                            keepAutoScroll = keepAutoScroll,
                            wordsStyleMap = wordsStyleMap,
                            showTranslateVisualMode = showTranslateVisualMode,
                            textScale = lineSpace,
                            showWordStyles = isNewIgnoreFormat,
                            onWordClick = onWordClick,
                            highlightedItemHeight = { scrollOffset -> scrollOffsetValue((height.intValue - scrollOffset) / 2) },
                            minSize = englishFontSize,
                            maxSize = persianFontSize,
                            onTap = if (mediacastAi != null) {
                                { mediacastAi.onBeginSelection(index) }
                            } else {
                                // Without mediacastAi there is no tap action, so tapping text
                                // cannot begin a selection.
                                null
                            },
                            readOnly = selectedLines != null,
                        )
                    }
                }
            }

            // The footer item is added only for a non-empty list outside selection mode, and only
            // when there are blue words or AI controls to show.
            if (list.isNotEmpty() && selectedLines == null && (hasBlueWords.value || mediacastAi != null)) {
                item {
                    Column(
                        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        if (hasBlueWords.value) {
                            Rounded3DButton(
                                text = stringResource(R.string.knowRemainingBlues),
                                onClicked = onAllClausesAsKnownButtonClick,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                        if (mediacastAi != null) {
                            // Keyed on Unit, onPrefetch runs when the footer item enters
                            // composition. Because it sits inside a lazy item, it can run again if
                            // the footer scrolls out of view and back.
                            LaunchedEffect(Unit) { mediacastAi.onPrefetch() }
                            // checkingAccess marks which action is currently being checked. Each
                            // button is disabled while the other's check is running and shows
                            // loading during its own. For example, when checkingAccess is Ask,
                            // Practice is disabled and Ask stays enabled with a loading state.
                            MediacastAiButton(
                                text = stringResource(R.string.media_ai_practice),
                                onClick = mediacastAi.onPractice,
                                modifier = Modifier.fillMaxWidth(),
                                enabled = mediacastAi.checkingAccess != MediacastAiAction.Ask,
                                loading = mediacastAi.checkingAccess == MediacastAiAction.Practice,
                            )
                            MediacastAiButton(
                                text = stringResource(R.string.media_ai_ask),
                                onClick = mediacastAi.onStartAsk,
                                modifier = Modifier.fillMaxWidth(),
                                enabled = mediacastAi.checkingAccess != MediacastAiAction.Practice,
                                loading = mediacastAi.checkingAccess == MediacastAiAction.Ask,
                            )
                        }
                    }
                }
            }
        }
    }
}
