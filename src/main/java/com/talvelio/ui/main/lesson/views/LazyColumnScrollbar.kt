/*
 * Draws a lazy list and overlays a scrollbar whose position and length come from derived state
 * over the list's layout info. The thumb's start is the fraction of items before the viewport, and
 * its length is the fraction of items on screen. A LaunchedEffect keyed on scrolling and on
 * selection switches a visibility flag, which feeds an animated alpha. Press and drag gestures
 * convert a pixel position into a list fraction and scroll to the matching item with scrollToItem.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Draws [content] (a lazy list driven by [listState]) with a thin scrollbar along its end edge
 * ([isVertical] true) or bottom edge. The bar shows while the list scrolls or the thumb is held,
 * and fades out [hideDelayMillis] after. With [selectionMode] Thumb the thumb can be dragged, with
 * Full a press anywhere on the track also jumps there; [selectionActionable] WhenVisible accepts
 * touches only while the bar shows.
 */
@Composable
fun LazyColumnScrollbar(
    listState: LazyListState,
    modifier: Modifier = Modifier,
    isVertical: Boolean = true,
    thickness: Dp = 6.dp,
    thumbMinLength: Float = 0.1f,
    thumbColor: Color = Color(0xFF2A59B6),
    thumbSelectedColor: Color = Color(0xFF5281CA),
    thumbShape: Shape = RoundedCornerShape(thickness),
    selectionMode: ScrollbarSelectionMode = ScrollbarSelectionMode.Thumb,
    selectionActionable: ScrollbarSelectionActionable = ScrollbarSelectionActionable.Always,
    hideDelayMillis: Int = 400,
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier) {
        content()
        // In Disabled mode with nothing to scroll, only the content is drawn. In other modes, the
        // visibleFraction check further down decides whether the bar is shown.
        if (selectionMode == ScrollbarSelectionMode.Disabled && !listState.canScrollForward && !listState.canScrollBackward) return@Box

        // True while a press or a drag holds the bar. It keeps the bar visible and switches to the
        // selected colour.
        var isSelected by remember { mutableStateOf(false) }
        // Pixel position along the track, accumulated during a drag.
        var dragOffset by remember { mutableStateOf(0f) }
        val scope = rememberCoroutineScope()

        // Fraction of the list before the first visible item, and the visible fraction, both in
        // item units refined by the first item's hidden part.
        val realFirstVisible by remember {
            derivedStateOf {
                val info = listState.layoutInfo
                val first = info.visibleItemsInfo.firstOrNull() ?: return@derivedStateOf 0f
                val hidden = (info.viewportStartOffset - first.offset).coerceAtLeast(0)
                // For example, with viewportStartOffset 0, a first item at offset -30 and size
                // 120, hidden is 30, and index 5 becomes 5.25.
                first.index + if (first.size > 0) hidden.toFloat() / first.size else 0f
            }
        }
        val visibleFraction by remember {
            derivedStateOf {
                val info = listState.layoutInfo
                // For example, 10 of 100 items on screen gives 0.1, while 3 of 100 is raised to
                // thumbMinLength, 0.1 by default.
                if (info.totalItemsCount == 0) 0f
                else (info.visibleItemsInfo.size.toFloat() / info.totalItemsCount).coerceIn(thumbMinLength, 1f)
            }
        }
        val thumbStart by remember {
            derivedStateOf {
                // For example, 5.25 / 100 gives 0.0525. The clamp stops the thumb's end from
                // passing the end of the track.
                val total = listState.layoutInfo.totalItemsCount
                if (total == 0) 0f
                else (realFirstVisible / total).coerceIn(0f, 1f - visibleFraction)
            }
        }

        var visible by remember { mutableStateOf(false) }
        // Each change of a key cancels a pending delay, so scrolling again before hideDelayMillis
        // ends keeps the bar shown.
        LaunchedEffect(listState.isScrollInProgress, isSelected) {
            if (listState.isScrollInProgress || isSelected) visible = true
            else {
                delay(hideDelayMillis.toLong())
                visible = false
            }
        }
        // Fades in over 75 ms and fades out over 500 ms.
        val alpha by animateFloatAsState(if (visible) 1f else 0f, tween(if (visible) 75 else 500), label = "scrollbarAlpha")
        // When every item fits, visibleFraction is clamped to 1 and no track is drawn.
        if (visibleFraction >= 1f) return@Box

        fun scrollToFraction(fraction: Float) {
            val total = listState.layoutInfo.totalItemsCount
            if (total == 0) return
            val target = (fraction.coerceIn(0f, 1f) * total)
            // The fraction is floored to an item index and capped at the last item. With 100
            // items, 0.5 gives item 50 and 1.0 gives item 99.
            val index = target.toInt().coerceAtMost(total - 1)
            scope.launch { listState.scrollToItem(index) }
        }

        // With WhenVisible, a hidden bar gets no gesture modifiers and lets touches pass through.
        val actionable = selectionActionable == ScrollbarSelectionActionable.Always || visible
        // The container is four times the thickness, so the touch area is wider than the drawn
        // thumb.
        BoxWithConstraints(
            modifier = Modifier
                .align(if (isVertical) Alignment.TopEnd else Alignment.BottomStart)
                .then(if (isVertical) Modifier.fillMaxHeight().width(thickness * 4) else Modifier.fillMaxWidth().height(thickness * 4))
                .testTag(TestTagsScrollbar.scrollbarContainer)
        ) {
            // The track length in px is the container's full height, or its full width when
            // horizontal.
            val trackPx = with(LocalDensity.current) { if (isVertical) maxHeight.toPx() else maxWidth.toPx() }
            // Subtracting half the thumb length centres the thumb on the touch. For example, a
            // press at 600 of 1200 px with fraction 0.1 gives 0.45, which is item 45 of 100.
            val trackModifier = if (selectionMode == ScrollbarSelectionMode.Full && actionable) {
                Modifier.pointerInput(trackPx) {
                    detectTapGestures(onPress = { position ->
                        isSelected = true
                        scrollToFraction((if (isVertical) position.y else position.x) / trackPx - visibleFraction / 2)
                        tryAwaitRelease()
                        isSelected = false
                    })
                }
            } else Modifier
            // Both Thumb and Full allow dragging, and the drag is detected anywhere inside the
            // track box.
            val draggable = selectionMode != ScrollbarSelectionMode.Disabled && actionable
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .then(trackModifier)
                    .then(
                        if (draggable) Modifier.draggable(
                            state = rememberDraggableState { delta ->
                                dragOffset += delta
                                // The drag starts from the thumb's current start. For example, 0.2
                                // on a 1000 px track gives 200 px, and dragging +100 px scrolls to
                                // fraction 0.3.
                                scrollToFraction(dragOffset / trackPx)
                            },
                            orientation = if (isVertical) Orientation.Vertical else Orientation.Horizontal,
                            onDragStarted = {
                                isSelected = true
                                dragOffset = thumbStart * trackPx
                            },
                            onDragStopped = { isSelected = false },
                        ) else Modifier
                    )
            ) {
                // Converts the thumb start from a fraction to px along the track.
                val offsetPx = (thumbStart * trackPx).roundToInt()
                val lengthDp = with(LocalDensity.current) { (visibleFraction * trackPx).toDp() }
                // This box is the only visible part. Its alpha follows the fade, and its colour
                // shows whether it is held.
                Box(
                    modifier = Modifier
                        .align(if (isVertical) Alignment.TopEnd else Alignment.BottomStart)
                        .offset { if (isVertical) IntOffset(0, offsetPx) else IntOffset(offsetPx, 0) }
                        .then(if (isVertical) Modifier.width(thickness).height(lengthDp) else Modifier.height(thickness).width(lengthDp))
                        .alpha(alpha)
                        .background(if (isSelected) thumbSelectedColor else thumbColor, thumbShape)
                        .testTag(TestTagsScrollbar.scrollbar)
                )
            }
        }
    }
}
