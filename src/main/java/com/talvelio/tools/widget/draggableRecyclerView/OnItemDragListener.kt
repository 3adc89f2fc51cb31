package com.talvelio.tools.widget.draggableRecyclerView

/**
 * Told while a row of a [DragDropRecyclerView] is dragged and once it is dropped.
 */
interface OnItemDragListener<T> {
    /** Each step of a drag, from one position to the next. */
    fun onItemDragged(previousPosition: Int, newPosition: Int, item: T)

    /** The drag has ended: the item went from initialPosition to finalPosition. */
    fun onItemDropped(initialPosition: Int, finalPosition: Int, item: T)
}
