/*
 * Paints a background box and an underline for each phrase and then each word of laid-out text.
 * Colours come from two status strings on every `WordDrawData`, and the underline status can
 * override the background. Words are drawn after phrases, so where rectangles overlap the word
 * styling ends up on top.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import com.talvelio.data.models.WordDrawData

fun setWordAndPhraseStyle(
    drawScope: DrawScope,
    textLayoutResult: TextLayoutResult?,
    isNewIgnoreFormat: Boolean,
    wordsDrawDataList: List<WordDrawData>,
    phrasesDrawDataList: List<WordDrawData>,
    newWordColor: Color,
    newPhraseColor: Color,
    ignoreDashColor: Color,
    timeToReviewColor: Color,
    learningWordColor: Color,
    learningPhraseColor: Color
) {

    // The layout result is only checked for null and never read; with null, nothing is drawn.
    textLayoutResult?.let { _ ->

        val pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f), 0f)

        // A background status other than "UNSEEN" or "IS_LEARNING" leaves the phrase transparent.
        phrasesDrawDataList.forEach { phrasesDrawData ->

            var wordBackgroundColor = when (phrasesDrawData.wordBackgroundEnum) {

                "UNSEEN" -> newPhraseColor
                "IS_LEARNING" -> learningPhraseColor
                else -> Color.Transparent
            }
            // Without a matching underline status, a transparent line is still drawn and stays
            // invisible.
            var wordUnderLineColor = Color.Transparent
            var isDrawDash = false //false for solid line



            // "GRAY_LINE" in the new ignore format fills the phrase with `learningWordColor`, not
            // the phrase colour. "TIME_TO_REVIEW" sets the learning-phrase background together
            // with the review underline. Other values keep the defaults set above.
            when (phrasesDrawData.wordUnderlineEnum) {

                "HAS_COMMENT" -> {
                    wordUnderLineColor = ignoreDashColor
                    isDrawDash = true
                }
                "GRAY_LINE" -> {
                    if (isNewIgnoreFormat) {
                        wordUnderLineColor = Color.Transparent
                        wordBackgroundColor = learningWordColor
                    } else {
                        wordBackgroundColor = Color.Transparent
                        wordUnderLineColor = ignoreDashColor
                    }
                }
                "TIME_TO_REVIEW" -> {
                    wordBackgroundColor = learningPhraseColor
                    wordUnderLineColor = timeToReviewColor
                }
            }

            // With no corner radius given the corners are square, and the box matches the rect
            // exactly, unlike the widened word box below.
            drawScope.drawRoundRect(
                color = wordBackgroundColor,
                topLeft = phrasesDrawData.rect.topLeft ,
                size = Size(width = phrasesDrawData.rect.width , height = phrasesDrawData.rect.height)
            )

            //Create underLine Path
            val wordUnderLinePath = Path()
            // The line is offset 3px right and 3px below the rect. For left 10, right 50 and
            // bottom 20, it runs from (13,23) to (53,23), and the 5px stroke covers y 20.5–25.5.
            wordUnderLinePath.moveTo(
                phrasesDrawData.rect.left+3f,
                phrasesDrawData.rect.bottom+3f
            ) //horizontal border for space between text
            wordUnderLinePath.lineTo(
                phrasesDrawData.rect.right+3f,
                phrasesDrawData.rect.bottom+3f
            )

            //draw under line
            drawScope.drawPath(
                path = wordUnderLinePath,
                color= wordUnderLineColor,
                style= Stroke(
                    width = 5f,
                    pathEffect = if(isDrawDash) pathEffect else null
                )
            )
        }

        // Drawn second, so word styling covers any phrase styling beneath it.
        wordsDrawDataList.forEach { wordDrawData ->

            var wordBackgroundColor = when (wordDrawData.wordBackgroundEnum) {

                "UNSEEN" -> newWordColor
                "IS_LEARNING" -> learningWordColor
                else -> Color.Transparent
            }


            var wordUnderLineColor = Color.Transparent
            var isDrawDash = false

            // These rules match the phrase rules, except that "TIME_TO_REVIEW" uses
            // `learningWordColor` for the background.
            when (wordDrawData.wordUnderlineEnum) {

                "HAS_COMMENT" -> {
                    wordUnderLineColor = ignoreDashColor
                    isDrawDash = true
                }
                "GRAY_LINE" -> {
                    if (isNewIgnoreFormat) {
                        wordBackgroundColor = learningWordColor
                        wordUnderLineColor = Color.Transparent
                    } else {
                        wordUnderLineColor = ignoreDashColor
                        wordBackgroundColor = Color.Transparent
                    }
                }
                "TIME_TO_REVIEW" -> {
                    wordUnderLineColor = timeToReviewColor
                    wordBackgroundColor = learningWordColor
                }
            }

            // The width grows by 3px, matching the underline's 3px shift to the right. A 40px-wide
            // word gets a 43px box.
            drawScope.drawRoundRect(
                color = wordBackgroundColor,
                topLeft = wordDrawData.rect.topLeft,
                size = wordDrawData.rect.size.copy(width = wordDrawData.rect.size.width+3f )
            )

            //Create underLine Path
            val wordUnderLinePath = Path()
            // This uses the same 3px offsets as the phrase underline. With `isDrawDash` set, the
            // dash effect alternates 8px on and 8px off, starting at phase 0.
            wordUnderLinePath.moveTo(
                wordDrawData.rect.left+3f,
                wordDrawData.rect.bottom+3f
            ) //horizontal border for space between text
            wordUnderLinePath.lineTo(
                wordDrawData.rect.right+3f,
                wordDrawData.rect.bottom+3f
            )

            //draw under line
            drawScope.drawPath(
                path = wordUnderLinePath,
                color= wordUnderLineColor,
                style = Stroke(
                    width = 5f,
                    pathEffect = if(isDrawDash) pathEffect else null
                )
            )
        }
    }

}
