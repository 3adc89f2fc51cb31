/*
 * Shows how many of the listed Leitner words are reviewed, as a rounded progress bar in a 64dp
 * strip, and opens a popup with the total and reviewed counts when the strip is tapped. On each
 * composition the reviewed count is taken from the LeitnerDataModel's word list by counting
 * entries whose needToBeReviewed state is false. The total is the list size. A remembered
 * popupIsShown flag is set by the strip's click handler and cleared by AnimatedPopup's dismiss
 * callback, and it decides whether the popup is composed. Three previews supply an empty list, a
 * two-word list with the first word flagged, and a one-word list left unflagged.
 */
package com.talvelio.ui.main.leitner.review

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.data.models.LeitnerDataModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.ui.component.AnimatedPopup
import com.talvelio.ui.theme.AppTheme

import java.text.NumberFormat

/**
 * Template word whose fields are set to zero, empty or false; each preview builds its list from
 * copies of it.
 */
private val sampleWord = LeitnerWordModel(
    0L, 0f, 0L, 0L, "", "", "", 0f,
    SentenceAddressModel(0L, 0L, 0L), "", 0, false
)

@Preview(showBackground = true)
@Composable
fun PreviewLeitnerToolbarEmpty() {
    // remember keeps the same list across recompositions. An empty list gives a count and size of
    // 0, so only the grey track is drawn.
    val list = remember {
        mutableStateListOf<LeitnerWordModel>()
    }
    LeitnerToolbar(LeitnerDataModel(list))
}

@Preview(showBackground = true)
@Composable
fun PreviewLeitnerToolbarHalf() {
    val list = remember {
        val model1 = sampleWord.copy()
        // With model1 flagged for review and model2 not, the reviewed count is 1 of 2, so the
        // green segment should cover half the track.
        model1.needToBeReviewed.value = true
        val model2 = sampleWord.copy()
        mutableStateListOf(model1,model2)
    }
    LeitnerToolbar(LeitnerDataModel(list))
}

@Preview(showBackground = true)
@Composable
fun PreviewLeitnerToolbarFull() {
    val list = remember {
        val model = sampleWord.copy()
        mutableStateListOf(model)
    }
    LeitnerToolbar(LeitnerDataModel(list))
}


@Composable
fun LeitnerToolbar(leitnerWordList: LeitnerDataModel) {
    val leitnerWords = leitnerWordList.leitnerWords
    // A word counts as reviewed when needToBeReviewed is false. The `with` block binds that count
    // to `this`. Because count reads the snapshot list and each flag during composition, a change
    // to either one triggers recomposition.
    with(leitnerWords.count { !it.needToBeReviewed.value }){
        val actualReviewedWordCount = this
        val allWords = leitnerWords.size
        // Stays true from a tap on the strip until the popup's dismiss callback resets it.
        val popupIsShown = remember {
            mutableStateOf(false)
        }
        Column(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.whiteFlexible)
                .clickable {
                    popupIsShown.value = true
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The colours are read into locals during composition, and the Canvas draw lambdas
            // below use these captured values.
            val borderColor = AppTheme.colors.border
            val successColor = AppTheme.colors.success
            val secondaryLightColor = AppTheme.colors.secondaryLight
            // This spacer and the one after the Canvas share the leftover height equally, which
            // centres the 18dp bar above the divider.
            Spacer(modifier = Modifier.weight(1f))
            // Rounded progress bar: full-width track, reviewed share on top, highlight stripe inside it
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .height(18.dp)
            ) {
                // The stroke is as thick as the canvas is high, and round caps reach half that
                // thickness past each endpoint. Placing the ends at height/2 and width - height/2
                // makes the rounded ends touch the canvas edges, which leaves a usable length of
                // width - height.
                drawLine(
                    color = borderColor,
                    start = Offset(size.height / 2, size.height / 2),
                    end = Offset(size.width - size.height / 2, size.height / 2),
                    strokeWidth = size.height,
                    cap = StrokeCap.Round
                )
                // Skipped when nothing is reviewed, because a zero-length line with round caps
                // would still paint a green dot at the left end.
                if (actualReviewedWordCount != 0) {
                    // Scales the reviewed share to the usable length. Example with width 300px and
                    // height 18px, 1 of 2 reviewed: 0.5 * (300 - 18) = 141, so the segment ends at
                    // 141 + 9 = 150. coerceAtLeast(1) keeps the divisor non-zero.
                    val progressLength =
                        ((actualReviewedWordCount.toFloat()) / (allWords.coerceAtLeast(1))) * (size.width - size.height)
                    drawLine(
                        color = successColor,
                        start = Offset(size.height / 2, size.height / 2),
                        end = Offset(progressLength + size.height / 2, size.height / 2),
                        strokeWidth = size.height,
                        cap = StrokeCap.Round
                    )
                    // Proportions of the inner highlight stripe. It is inset 0.97 * height from
                    // each end of the green segment, centred at 0.4 * height from the top, and
                    // 0.28 * height thick, so it sits in the upper half of the bar.
                    val linePadding = size.height * 0.97f
                    val progressHeight = size.height * 0.28f
                    val linePaddingHeight = size.height * 0.4f

                    // The stripe is drawn only when the segment is longer than both insets
                    // together, since otherwise its start would lie past its end. With height 18px
                    // the inset is 17.46px, so progressLength must exceed 34.92px.
                    if (progressLength > linePadding * 2) {
                        drawLine(
                            color = secondaryLightColor,
                            start = Offset(size.height / 2 + linePadding, linePaddingHeight),
                            end = Offset(
                                progressLength + size.height / 2 - linePadding,
                                linePaddingHeight
                            ),
                            strokeWidth = progressHeight,
                            cap = StrokeCap.Round
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            // A 1dp bottom border that closes the 64dp strip.
            Divider(
                modifier = Modifier.height(1.dp),
                color = AppTheme.colors.border
            )
            if (popupIsShown.value) {
                // The popup is placed 63dp down, converted to pixels with the current density.
                // That is 1dp short of the strip's 64dp height, so it overlaps the strip's bottom
                // divider. Its dismiss lambda clears popupIsShown, which removes the popup on the
                // next composition.
                AnimatedPopup(with(LocalDensity.current) {
                    IntOffset(0, 63.dp.roundToPx())
                }, { popupIsShown.value = false }) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(85.dp)
                            .background(AppTheme.colors.whiteFlexible),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        val popupBorderColor = AppTheme.colors.border
                        // Shared as the notch's edge inset, the vertical divider's width and the
                        // bottom border's height. In the Canvas, its raw value is used directly as
                        // a pixel offset.
                        val separation = 1.dp
                        // Top border with a small notch pointing up at the toolbar
                        Canvas(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(6.35.dp)
                        ) {
                            // PointMode.Polygon joins consecutive points. The path runs along the
                            // bottom edge to the notch, rises to an apex at the top centre, drops
                            // back, and continues to the right edge. The notch's half-width equals
                            // the canvas height.
                            drawPoints(listOf(
                                Offset(0.0f, size.height - separation.value),
                                Offset(
                                    x = (size.width / 2) - size.height,
                                    y = size.height - separation.value
                                ),
                                Offset(x = size.width / 2, y = separation.value),
                                Offset(
                                    x = (size.width / 2) + size.height,
                                    y = size.height - separation.value
                                ),
                                Offset(size.width, size.height - separation.value)
                            ),
                                PointMode.Polygon,
                                strokeWidth = 1.dp.value,
                                color = popupBorderColor
                            )
                        }
                        // Takes the popup height left after the notch canvas and the bottom
                        // divider.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Two equal-weight columns split by a 1dp vertical divider, with the
                            // total on the left and the reviewed count on the right. Within each
                            // column, three equal spacers centre the label and the number
                            // vertically.
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(modifier = Modifier.weight(1f))
                                Text(
                                    text = stringResource(R.string.total_words_today),
                                    style = AppTheme.typography.faSubtitle1CharacterStyle
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                // NumberFormat.getInstance() uses the default locale, so digits
                                // and grouping follow the device settings.
                                Text(
                                    text = NumberFormat.getInstance().format(allWords),
                                    style = AppTheme.typography.faSubtitle1CharacterStyle
                                )
                                Spacer(modifier = Modifier.weight(1f))
                            }
                            Divider(
                                modifier = Modifier.width(separation),
                                color = AppTheme.colors.border
                            )
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(modifier = Modifier.weight(1f))
                                Text(
                                    text = stringResource(R.string.reviewed_words),
                                    style = AppTheme.typography.faSubtitle1CharacterStyle
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                // Shown in the success colour, the same colour as the progress
                                // segment it counts.
                                Text(
                                    text = NumberFormat.getInstance().format(actualReviewedWordCount),
                                    style = AppTheme.typography.faSubtitle1CharacterStyle.copy(
                                        color = AppTheme.colors.success
                                    )
                                )
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                        // The popup's bottom border, at the same 1dp thickness as the notch inset
                        // and the vertical divider.
                        Divider(
                            modifier = Modifier.height(separation),
                            color = AppTheme.colors.border
                        )
                    }
                }
            }
        }
    }
}
