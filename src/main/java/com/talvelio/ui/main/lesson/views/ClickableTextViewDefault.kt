/*
 * Renders one lesson item as clickable text whose content depends on the translate visual mode:
 * the transcript, the translation, or both. Each text layout pass converts the transcript's "WORD"
 * and "PHRASE" annotations into per-character rectangles. A drawBehind pass paints those
 * rectangles with the style colors. Taps are mapped back to annotation ids and passed to
 * onWordClick. Touches also keep auto-scroll suspended until two seconds after the finger lifts.
 */
package com.talvelio.ui.main.lesson.views

import android.view.MotionEvent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talvelio.data.models.LessonAnnotatedTextModel
import com.talvelio.data.models.WordDrawData
import com.talvelio.data.models.WordStyleModel
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.TranslateVisualMode

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.internal.immutableListOf

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ClickableTextViewDefault(
    annotatedTextModel: LessonAnnotatedTextModel,
    index: Int = -1,
    highlightedIndex: Int = -1,
    keepAutoScroll: MutableState<Boolean>,
    wordsStyleMap: SnapshotStateMap<Long, WordStyleModel>,
    showTranslateVisualMode: MutableState<TranslateVisualMode>,
    textScale: Float,
    showWordStyles: Boolean,
    onWordClick: (wordId: Long, phraseId: Long?, text: String, index: Int, offset: Int) -> Unit,
    highlightedItemHeight: (height: Int) -> Unit,
    minSize: Float,
    maxSize: Float,
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    onTap: (() -> Unit)? = null
) {
    // right-to-left mark placed before the translation
    val newLine = AnnotatedString("\u200F")
    val wordDefaultColor = AppTheme.colors.grey1
    val wordHasErrorColor = AppTheme.colors.error
    val newWordStyleColor = AppTheme.colors.newWord
    val newPhraseStyleColor = AppTheme.colors.newPhrase
    val learningWordStyleColor = AppTheme.colors.learningWord
    val learningPhraseStyleColor = AppTheme.colors.learningPhrase

    val scope = rememberCoroutineScope()
    // These lists are state, so replacing them in onTextLayout triggers drawBehind to repaint with
    // the new rectangles.
    var wordDrawDataList by remember { mutableStateOf<List<WordDrawData>>(immutableListOf<WordDrawData>()) }
    var phraseDrawDataList by remember { mutableStateOf<List<WordDrawData>>(immutableListOf<WordDrawData>()) }
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    // In MIX mode the transcript comes first and the translation follows on a new line, so offsets
    // inside the transcript part match the transcript string used by onClick.
    val animatedString: AnnotatedString = when (showTranslateVisualMode.value) {
        TranslateVisualMode.JUST_TRANSLATION -> newLine.plus(annotatedTextModel.translateAnnotatedString)
        TranslateVisualMode.MIX -> annotatedTextModel.transcriptAnnotatedString
            .plus(AnnotatedString("\n")).plus(newLine)
            .plus(annotatedTextModel.translateAnnotatedString)

        TranslateVisualMode.NO_TRANSLATION -> annotatedTextModel.transcriptAnnotatedString
    }

    // The font size is the midpoint of the range, scaled. With minSize 14, maxSize 22 and
    // textScale 1.5 it is 36 * 1.5 / 2 = 27, so hHeightOffset is 27 - 4 * 14 / 3 ≈ 8.33 sp,
    // converted to pixels.
    val currentFontSize = (minSize + maxSize) * textScale / 2f
    val localDensity = LocalDensity.current
    val hHeightOffset = localDensity.run { (currentFontSize - 4 * minSize / 3).sp.toPx() }

    // The highlighted item is drawn bold. Both styles get a line height equal to the computed font
    // size.
    val defaultTextStyle = if (index == highlightedIndex) {
        AppTheme.typography.defaultScreenBoldTextStyle
    } else {
        AppTheme.typography.normalTextStyle
    }.copy(lineHeight = currentFontSize.sp)

    val currentWordsStyleMapState = wordsStyleMap.toMap()

    LaunchedEffect(currentWordsStyleMapState) {
        animatedString.text
    }

    // The 0.7875 and 0.2125 factors add up to 1, so hHeightOffset is split between a top inset and
    // a bottom inset. In JUST_TRANSLATION mode the draw lists are not rebuilt, and only
    // layoutResult is updated.
    val onTextLayout: (TextLayoutResult) -> Unit = { textLayoutResult ->
        val topSpacing = hHeightOffset * 0.7875f
        val bottomSpacing = hHeightOffset * 0.2125f
        if (showTranslateVisualMode.value != TranslateVisualMode.JUST_TRANSLATION) {
            val drawData = prepareWordDrawDataList(
                annotatedTextModel,
                textLayoutResult,
                wordsStyleMap,
                topSpacing,
                bottomSpacing
            )
            wordDrawDataList = drawData.first
            phraseDrawDataList = drawData.second
        }
        layoutResult = textLayoutResult
    }

    // The lambda is remembered on the model, index and callback only, but it reads
    // showTranslateVisualMode.value at tap time, so mode changes still apply.
    val onClick = remember(annotatedTextModel, index, onWordClick) {
        { offset: Int ->
            if (showTranslateVisualMode.value != TranslateVisualMode.JUST_TRANSLATION) {
                var phraseId: Long? = null
                var wordId = -1L
                // If several annotations of the same tag cover the offset, the last one found
                // wins.
                for (range in annotatedTextModel.transcriptAnnotatedString.getStringAnnotations(offset, offset)) {
                    if (range.tag == "WORD") {
                        wordId = range.item.toLong()
                    }
                    if (range.tag == "PHRASE") {
                        phraseId = range.item.toLong()
                    }
                }
                // A tap is reported when it hits either a word or a phrase. wordId stays -1 for a
                // phrase-only hit.
                if (wordId != -1L || phraseId != null) {
                    onWordClick(
                        wordId,
                        phraseId,
                        annotatedTextModel.transcriptAnnotatedString.toString(),
                        index,
                        offset
                    )
                }
            }
        }
    }

    // Holds the pending delayed job that turns auto-scroll back on, so a new touch can cancel it.
    var clickJob by remember { mutableStateOf<Job?>(null) }

    ZappClickableText(
        animatedString,
        modifier
            .then(
                if (readOnly) Modifier
                else Modifier.pointerInteropFilter { event: MotionEvent ->
                    when (event.action) {
                        // Any touch down suspends auto-scroll right away.
                        MotionEvent.ACTION_DOWN -> {
                            keepAutoScroll.value = true
                        }
                        // Each release or cancel restarts the two-second timer, so auto-scroll
                        // resumes only two seconds after the last touch ends.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            clickJob?.cancel()
                            clickJob = scope.launch {
                                delay(2000)
                                keepAutoScroll.value = false
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so ZappClickableText still
                    // receives it for its click handling.
                    return@pointerInteropFilter false
                }
            )
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .onSizeChanged { size ->
                if (size.height > 0 && highlightedIndex == index) {
                    highlightedItemHeight(size.height)
                }
            }
            .drawBehind {
                // Uses the rectangles and layout from the last onTextLayout pass. The colors are
                // read from the theme during composition because drawBehind is not composable.
                setWordAndPhraseStyle(
                    this,
                    layoutResult,
                    showWordStyles,
                    wordDrawDataList,
                    phraseDrawDataList,
                    newWordStyleColor,
                    newPhraseStyleColor,
                    wordDefaultColor,
                    wordHasErrorColor,
                    learningWordStyleColor,
                    learningPhraseStyleColor
                )
            },
        defaultTextStyle,
        onTextLayout = onTextLayout,
        onClick = if (!readOnly) onClick else null,
        onLongClick = if (!readOnly) onTap else null
    )
}

/**
 * Builds separate rectangle lists for word and phrase annotations from the layout. The rectangles
 * are per character, not per word: a five-letter word annotation yields five rectangles. Style
 * names come from wordsStyleMap keyed by the annotation's id. If the id is missing, the name is an
 * empty string.
 */
private fun prepareWordDrawDataList(
    annotatedTextModel: LessonAnnotatedTextModel,
    textLayoutResult: TextLayoutResult,
    wordsStyleMap: SnapshotStateMap<Long, WordStyleModel>,
    topSpacing: Float,
    bottomSpacing: Float,
    offset: Float = 10f
): Pair<List<WordDrawData>, List<WordDrawData>> {
    val wordDrawDataList = ArrayList<WordDrawData>()
    val phraseDrawDataList = ArrayList<WordDrawData>()
    // Walks transcript indices only, so in MIX mode the translation text below never gets
    // rectangles.
    for (charIndex in annotatedTextModel.transcriptAnnotatedString.indices) {
        val lineForOffset = textLayoutResult.getLineForOffset(charIndex)
        for (range in annotatedTextModel.transcriptAnnotatedString.getStringAnnotations(charIndex, charIndex)) {
            val boundingBox = textLayoutResult.getBoundingBox(charIndex)
            val isWord = range.tag == "WORD"
            val isPhrase = range.tag == "PHRASE"
            val underlineStyle = wordsStyleMap[range.item.toLong()]?.underlineStyle?.name ?: ""
            val backgroundStyle = wordsStyleMap[range.item.toLong()]?.backgroundStyle?.name ?: ""
            // The first line keeps its top edge and the last line keeps its bottom edge. Inner
            // lines are inset by topSpacing and bottomSpacing.
            val isLastLine = lineForOffset == textLayoutResult.lineCount - 1
            if (isWord) {
                var top = boundingBox.top
                if (lineForOffset != 0) {
                    top += topSpacing
                }
                // For a box with top 40 and bottom 80 on an inner line, with topSpacing 8 and
                // bottomSpacing 2, the word rectangle spans from 48 to 78.
                val rect = boundingBox.copy(
                    top = top,
                    bottom = if (isLastLine) boundingBox.bottom else boundingBox.bottom - bottomSpacing
                )
                wordDrawDataList.add(WordDrawData(rect, backgroundStyle, underlineStyle))
            }
            if (isPhrase) {
                // Phrase rectangles are the word-style rectangle grown by offset on every side.
                // With the same box, left 100, right 110 and offset 10, the result spans 90 to 120
                // horizontally and 38 to 88 vertically.
                val left = boundingBox.left - offset
                val right = boundingBox.right + offset
                var top = boundingBox.top
                if (lineForOffset != 0) {
                    top += topSpacing
                }
                val rect = boundingBox.copy(
                    left,
                    top - offset,
                    right,
                    (if (isLastLine) boundingBox.bottom else boundingBox.bottom - bottomSpacing) + offset
                )
                phraseDrawDataList.add(WordDrawData(rect, backgroundStyle, underlineStyle))
            }
        }
    }
    // The first list holds word rectangles and the second holds phrase rectangles, matching how
    // onTextLayout unpacks them.
    return Pair(wordDrawDataList, phraseDrawDataList)
}
