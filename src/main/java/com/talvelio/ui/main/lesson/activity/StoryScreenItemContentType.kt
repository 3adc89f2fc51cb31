/*
 * Reports null as the content type for every story item, after indexing the list.
 */
package com.talvelio.ui.main.lesson.activity

import com.talvelio.data.source.remote.api.StoryElement

private class StoryScreenItemContentType(
    private val items: List<StoryElement>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
