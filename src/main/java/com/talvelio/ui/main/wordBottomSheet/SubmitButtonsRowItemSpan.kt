package com.talvelio.ui.main.wordBottomSheet

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Extension of [Function2] to be used for the [LazyGridScope.items]
 * span argument: maps an item index to the span of the item at that index.
 */
class SubmitButtonsRowItemSpan(
    private val span: LazyGridItemSpanScope.(SubmitButtonLeitner) -> GridItemSpan,
    private val items: List<SubmitButtonLeitner>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Passes scope as the receiver of span, so span can read grid values such as maxLineSpan;
     * index must be valid for items.
     */
    override operator fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(scope, items[index])
}
