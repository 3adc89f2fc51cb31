package com.talvelio.tools.widget.draggableRecyclerView

/**
 * Told when a [DragDropRecyclerView] scrolls and when its scroll state changes.
 */
interface OnListScrollListener {
    enum class ScrollDirection { UP, DOWN, LEFT, RIGHT }
    enum class ScrollState { IDLE, DRAGGING, SETTLING }

    /** distance is the absolute number of pixels scrolled in scrollDirection. */
    fun onListScrolled(scrollDirection: ScrollDirection, distance: Int)
    fun onListScrollStateChanged(scrollState: ScrollState)
}
