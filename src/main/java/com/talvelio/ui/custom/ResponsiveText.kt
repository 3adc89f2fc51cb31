/*
 * Renders text that shrinks its own font size until it fits. Each layout that ends in an ellipsis
 * or overflows height or width cuts the size stored in state; that write triggers another layout,
 * so the loop repeats until the text fits or reaches the floor. A change of text restores the
 * starting size.
 */
package com.talvelio.ui.custom

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Adjusts the size to entirely fit its allocated space.
 */
@Composable
fun ResponsiveText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    color: Color,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle,
    decoration: TextDecoration = TextDecoration.None,
    fontSize: TextUnit = style.fontSize,
    maxLines : Int = 1,
) {
    // Holds the size actually drawn, kept across recompositions; only the first composition's
    // fontSize seeds it.
    val textSize = remember {
        mutableStateOf(fontSize)
    }
    val targetTextSizeHeight = fontSize


    // onDispose runs when text changes or this leaves composition, so new text starts shrinking
    // again from the full size.
    DisposableEffect (text) {
        onDispose {
            textSize.value = targetTextSizeHeight
        }
    }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSize.value,
        fontStyle = style.fontStyle,
        fontWeight = style.fontWeight,
        fontFamily = style.fontFamily,
        letterSpacing = TextUnit.Unspecified,
        textDecoration = decoration,
        textAlign = textAlign,
        lineHeight = style.lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult ->
            if(textLayoutResult.isLineEllipsized(textLayoutResult.lineCount -1) || textLayoutResult.didOverflowHeight || textLayoutResult.didOverflowWidth){
                // Floor at 10% of the starting size; with 20sp it is 2sp.
                val targetTextSize = (targetTextSizeHeight * .10)
                val newTextSizeNormal = (textSize.value * TEXT_SCALE_REDUCTION_INTERVAL)
                // Takes the larger value, so a 2.1sp step from 20sp stops at 2sp.
                textSize.value = if(newTextSizeNormal > targetTextSize) newTextSizeNormal else targetTextSize
            }
        }
    )
}

/**
 * Each overflowing layout pass keeps 95% of the size, so 20sp becomes 19sp, then 18.05sp.
 */
private const val TEXT_SCALE_REDUCTION_INTERVAL = 0.95f
