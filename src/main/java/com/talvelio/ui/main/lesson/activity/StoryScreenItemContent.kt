/*
 * Renders one story row in a lazy list. Headers go to StoryHeader and other elements go to
 * StoryLine. At the visible index a question element also gets a StoryQuestion, whose callbacks
 * write into the caller's shared mistakes counter and solved flag.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvelio.data.source.remote.api.StoryElement

private class StoryScreenItemContent(
    private val items: List<StoryElement>,
    private val onPlay: (String) -> Unit,
    private val visibleIndex: Int,
    private val mistakesDelegate: MutableIntState,
    private val solvedDelegate: MutableState<Boolean>,
    private val saving: Boolean,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        if (item.type == "header") {
            StoryHeader(item, onPlay)
        } else {
            // The flag is true for rows before visibleIndex, and for every row once solved is set;
            // e.g. visibleIndex 3 gives true for rows 0 to 2.
            StoryLine(item, index < visibleIndex || solvedDelegate.value, onPlay)
        }
        // Only the row at visibleIndex can add a question, so later rows show just their line.
        if (index == visibleIndex) {
            if (item.isQuestion()) {
                StoryQuestion(
                    item,
                    onPlay,
                    { mistakesDelegate.intValue = mistakesDelegate.intValue + 1 },
                    { solvedDelegate.value = true },
                    solvedDelegate.value,
                    !saving,
                )
            }
        }
    }
}
