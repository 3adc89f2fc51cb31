/*
 * Renders one line of lesson text in a rounded, translucent box, with a font size scaled between
 * the given minimum and maximum, and makes its annotated words and phrases clickable. On every
 * text layout, onTextLayout walks each character and turns the boxes of WORD and PHRASE
 * annotations into rectangles. Each rectangle carries the style names looked up in wordsStyleMap,
 * and they are stored in two remembered lists next to the layout result. drawBehind then passes
 * those lists to setWordAndPhraseStyle, which paints behind the text. A tap resolves the ids at
 * the tapped offset and forwards them to onWordClick.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvelio.data.models.WordDrawData
import com.talvelio.data.models.WordStyleModel
import com.talvelio.ui.theme.AppTheme

@Composable
fun ClickableTextViewFull(
    annotatedString: AnnotatedString,
    wordsStyleMap: SnapshotStateMap<Long, WordStyleModel>,
    highlight: Boolean,
    scale: Float,
    minSizeSp: Float,
    maxSizeSp: Float,
    index: Int,
    onWordClick: (Long, Long?, String, Int, Int) -> Unit
) {
    // Midpoint of the two sizes times scale; for example, min 12, max 24 and scale 1 give 18sp.
    val textSizeSp = (minSizeSp + maxSizeSp) * scale / 2
    val density = LocalDensity.current
    // Line gap used to trim boxes; with 18sp and a minimum of 12 it is 18 - 16 = 2sp in pixels,
    // and it turns negative when scale is small enough.
    val minSizePx = with(density) { (textSizeSp - minSizeSp * 4 / 3).sp.toPx() }

    val phrasePaddingPx = 10f // Just for phrases

    val errorColor = AppTheme.colors.error
    val dashedColor = AppTheme.colors.fullScreenDashedColor
    val wordColor = AppTheme.colors.fullScreenNewWordColor
    val phraseColor = AppTheme.colors.fullScreenNewPhraseColor
    val learningWord = AppTheme.colors.fullScreenLearningWordColor
    val learningPhrase = AppTheme.colors.fullScreenLearningPhraseColor

    // Plain lists kept across recompositions; onTextLayout fills them and drawing reads them, so a
    // redraw relies on the state write to textLayoutResult.
    val drawPositionWordsList = remember { mutableListOf<WordDrawData>() }
    val drawPositionPhraseList = remember { mutableListOf<WordDrawData>() }
    val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    // Keyed on a copy of the map, so it relaunches whenever any style entry changes; the body only
    // reads the text.
    LaunchedEffect(wordsStyleMap.toMap()) {
        annotatedString.text
    }

    // Recreated when the computed gap, the text or the map instance changes.
    val onTextLayout: (TextLayoutResult) -> Unit = remember(
        drawPositionWordsList, drawPositionPhraseList, minSizePx, annotatedString, wordsStyleMap
    ) {
        return@remember { layoutResult ->
            drawPositionWordsList.clear()
            drawPositionPhraseList.clear()

            // The fractions sum to 1 and split the gap; with a 10px gap, tops move down 7.875px
            // and bottoms move up 2.125px.
            val gapPaddingStartTop = 0.2125f
            val gapPaddingBottom = 0.7875f
            val singleLineSpace = minSizePx
            val paddingTop = singleLineSpace * gapPaddingBottom
            val paddingBottom = singleLineSpace * gapPaddingStartTop

            // Works per character, so a five-letter word adds five rectangles, one per character
            // box.
            for (i in annotatedString.indices) {

                val lineIndex = layoutResult.getLineForOffset(i)

                // With start equal to end, this returns the annotations whose range covers i; a
                // character inside both a word and a phrase yields both.
                val annotations = annotatedString.getStringAnnotations(start = i, end = i)

                annotations.forEach { annotation ->


                    val wordId = annotation.item.toLong()
                    // A missing map entry gives empty style names instead of skipping the
                    // character.
                    val wordUnderLineStyle = wordsStyleMap[wordId]?.underlineStyle?.name ?: ""
                    val wordBackgroundStyle = wordsStyleMap[wordId]?.backgroundStyle?.name ?: ""

                    val bbox = layoutResult.getBoundingBox(i)

                    // Tags are compared exactly, so an annotation with any other tag adds no
                    // rectangle.
                    val isWord = annotation.tag == "WORD"
                    val isPhrase = annotation.tag == "PHRASE"

                    if (isWord) {
                        val start = bbox.left
                        val end = bbox.right

                        // Inner lines lose the top and bottom gap so that boxes on neighbouring
                        // lines don't touch, while the first line's top and the last line's bottom
                        // keep the full box.
                        val newBox = bbox.copy(
                            left = start,
                            top = if (lineIndex == 0) bbox.top else bbox.top + paddingTop,
                            right = end,
                            bottom = if (lineIndex == layoutResult.lineCount - 1) {
                                bbox.bottom
                            } else {
                                bbox.bottom - paddingBottom
                            }
                        )
                        drawPositionWordsList.add(
                            WordDrawData(
                                rect = newBox,
                                wordBackgroundEnum = wordBackgroundStyle,
                                wordUnderlineEnum = wordUnderLineStyle
                            )
                        )
                    }
                    if (isPhrase) {
                        // Same trimming as for words, then grown by phrasePaddingPx on all four
                        // sides; for example, a left-right span of 100 to 120 becomes 90 to 130.
                        val start = bbox.left - phrasePaddingPx
                        val end = bbox.right + phrasePaddingPx
                        val newBox = bbox.copy(
                            left = start,
                            top = (if (lineIndex == 0) bbox.top else bbox.top + paddingTop) - phrasePaddingPx,
                            right = end,
                            bottom = (if (lineIndex == layoutResult.lineCount - 1) {
                                bbox.bottom
                            } else {
                                bbox.bottom - paddingBottom
                            }) + phrasePaddingPx
                        )
                        drawPositionPhraseList.add(
                            WordDrawData(
                                rect = newBox,
                                wordBackgroundEnum = wordBackgroundStyle,
                                wordUnderlineEnum = wordUnderLineStyle
                            )
                        )
                    }
                }
            }
            // Writing state invalidates drawing, so drawBehind runs again with the freshly built
            // lists.
            textLayoutResult.value = layoutResult
        }
    }

    val rtlLineModifier = Modifier
        .padding(6.dp)
        .drawBehind {
            // textLayoutResult is null until the first layout has run.
            setWordAndPhraseStyle(
                drawScope = this,
                textLayoutResult = textLayoutResult.value,
                isNewIgnoreFormat = highlight,
                wordsDrawDataList = drawPositionWordsList,
                phrasesDrawDataList = drawPositionPhraseList,
                newWordColor = wordColor,
                newPhraseColor = phraseColor,
                ignoreDashColor = dashedColor,
                learningWordColor = learningWord,
                learningPhraseColor = learningPhrase,
                timeToReviewColor = errorColor
            )
        }

    val clickableTextStyle = AppTheme.typography.fullScreenBoldTextStyle.copy(
        fontSize = textSizeSp.sp
    )

    // Cached per text, callback and index, so the same lambda survives recompositions.
    val onClick: (Int) -> Unit = remember(
        annotatedString,
        onWordClick,
        index
    ) {
        return@remember { offset: Int ->
            val annotations = annotatedString.getStringAnnotations(offset, offset)
            // -1 marks "no word"; if several annotations share a tag at the offset, the last one
            // wins.
            var wordId = -1L
            var phraseId: Long? = null
            annotations.forEach { annotation ->
                if (annotation.tag == "WORD") {
                    wordId = annotation.item.toLong()
                }
                if (annotation.tag == "PHRASE") {
                    phraseId = annotation.item.toLong()
                }
            }
            // Taps on unannotated text do nothing, and a phrase-only tap sends wordId -1.
            if (wordId != -1L || phraseId != null) {
                onWordClick(
                    wordId,
                    phraseId,
                    annotatedString.toString(),
                    index,
                    offset,
                )
            }

        }
    }

    // The outer box pads the content sideways and clips it to corners of 20 percent of the size,
    // and the inner box paints the translucent background.
    Box(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = 0.dp)
            .clip(RoundedCornerShape(20)),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier.background(AppTheme.colors.blackTransparent1),
            contentAlignment = Alignment.Center
        ) {
            ZappClickableText(
                annotatedString = annotatedString,
                modifier = rtlLineModifier,
                style = clickableTextStyle,
                onTextLayout = onTextLayout,
                onClick = onClick
            )
        }
    }

}
