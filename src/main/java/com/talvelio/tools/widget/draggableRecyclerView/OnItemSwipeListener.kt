package com.talvelio.tools.widget.draggableRecyclerView

/**
 * Told when a row of a [DragDropRecyclerView] has been swiped away.
 */
interface OnItemSwipeListener<T> {
    enum class SwipeDirection { RIGHT_TO_LEFT, LEFT_TO_RIGHT }

    /**
     * Returns true when the item stays in the list (the row springs back and the adapter's
     * doSwipedJob runs), false to let the adapter drop it from its list.
     */
    fun onItemSwiped(position: Int, direction: SwipeDirection, item: T): Boolean
}
