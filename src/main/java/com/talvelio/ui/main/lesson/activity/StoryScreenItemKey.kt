/*
 * Makes a lazy-list key by passing an index and its story element to the given key function.
 */
package com.talvelio.ui.main.lesson.activity

import com.talvelio.data.source.remote.api.StoryElement

private class StoryScreenItemKey(
    private val key: (index: Int, item: StoryElement) -> Any,
    private val items: List<StoryElement>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
