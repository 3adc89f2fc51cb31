package com.talvelio.ui.component

import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import kotlin.math.abs

/**
 * Snaps the list so that one item settles in the middle of the viewport.
 */
fun customLazyListSnapLayoutInfoProvider(lazyListState: LazyListState): SnapLayoutInfoProvider =
    SnapLayoutInfoProvider(lazyListState, SnapPosition.Center)

/**
 * The index of the visible item whose centre is nearest the viewport's centre; 0 while nothing
 * is laid out.
 */
fun getMostMiddleItemIndex(lazyListState: LazyListState): State<Int> = derivedStateOf {
    val layoutInfo = lazyListState.layoutInfo
    val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
    layoutInfo.visibleItemsInfo
        .minByOrNull { abs(it.offset + it.size / 2 - viewportCenter) }
        ?.index ?: 0
}
