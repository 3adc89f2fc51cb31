/*
 * Renders annotated text with BasicText and, when onClick is given, turns taps into character
 * offsets using the latest text layout. BasicText's onTextLayout stores that layout in remembered
 * state, and the pointer handler reads it at tap time. With a long-press callback, gestures go
 * through detectTapGestures; otherwise customTapDetect handles each down/up pair.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun ZappClickableText(
    annotatedString: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: ((Int) -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // Stays null until the first layout, and taps that arrive before then are neither reported nor
    // consumed.
    val textLayoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }

    // Wrapping the callbacks in updated state lets the running pointer coroutine call the newest
    // lambdas without being restarted.
    val currentClick = rememberUpdatedState(onClick)
    val currentLongClick = rememberUpdatedState(onLongClick)
    val gestures = if (onClick != null) {
        // The key is only whether a long-press handler exists, so switching detection paths
        // restarts pointer input while swapping callbacks does not.
        Modifier.pointerInput(onLongClick != null, remember(currentClick, currentLongClick) {
            val detectGestures: suspend PointerInputScope.() -> Unit = {
                val onTap: (Offset) -> Boolean = { tapOffset: Offset ->
                    val layout = textLayoutResultState.value
                    var isAboveWord = false
                    if (layout != null) {
                        // If the layout lookup throws, the exception is swallowed and isAboveWord
                        // stays false.
                        try {
                            // Shift the tap left by half the width of the first character's box
                            val width = layout.getBoundingBox(0).width
                            // Example: with a first box 20px wide, a tap at x=105 is looked up at
                            // x=95.
                            val location = tapOffset - Offset(width / 2, 0f)
                            currentClick.value?.invoke(layout.getOffsetForPosition(location))
                            // Set only after the callback returns normally.
                            isAboveWord = true
                        } catch (ignored: Exception) {
                        }
                    }
                    isAboveWord
                }
                if (currentLongClick.value != null) {
                    // The Boolean returned by onTap is ignored on this path.
                    detectTapGestures(
                        onLongPress = { currentLongClick.value?.invoke() },
                        onTap = { offset -> onTap(offset) }
                    )
                } else {
                    customTapDetect(onTap)
                }
            }
            detectGestures
        })
    } else {
        // Without onClick no pointer handler is attached, so onLongClick alone never fires.
        Modifier
    }

    BasicText(
        text = annotatedString,
        modifier = modifier.then(gestures),
        style = style,
        onTextLayout = {
            textLayoutResultState.value = it
            onTextLayout(it)
        },
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines
    )
}

suspend fun PointerInputScope.customTapDetect(onTap: (Offset) -> Boolean) {
    awaitEachGesture {
        // A down already consumed by another handler still starts a gesture.
        awaitFirstDown(requireUnconsumed = false)
        // A null result means the gesture was cancelled, so no tap is reported.
        waitForUpOrCancellation()?.let { pointerInputChange ->
            if (onTap(pointerInputChange.position))
                // The up is consumed only when the tap resolved to an offset.
                pointerInputChange.consume()
        }
    }
}
