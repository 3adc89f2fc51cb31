/*
 * Attaches an ItemTouchHelper to itself during construction and routes its callbacks into the
 * attached DragDropAdapter. Each drag step moves an item and tells the drag listener, the drop is
 * reported once from clearView, and a swipe either removes the row or restores it. setAdapter
 * gives the adapter the item layout and a drag starter, so setItemLayoutId may be called before or
 * after it. A scroll listener turns raw deltas into direction events, and onChildDraw paints the
 * area a swiped row uncovers.
 */
package com.talvelio.tools.widget.draggableRecyclerView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A RecyclerView whose rows can be dragged to a new place (from the adapter's drag view, or by a
 * long press when it has none) and swiped sideways. Behind a swiped row it draws either a
 * background colour with an icon or a given layout, the secondary one for a left-to-right swipe.
 */
class DragDropRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The only orientation gives every row up/down dragging and left/right swiping.
     */
    enum class ListOrientation(val dragFlags: Int, val swipeFlags: Int) {
        VERTICAL_LIST_WITH_VERTICAL_DRAGGING(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        )
    }

    private var orientation = ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING
    private var itemLayoutId = 0
    private var dividerDecoration: ItemDecoration? = null

    private var swipeListener: OnItemSwipeListener<Any?>? = null
    private var dragListener: OnItemDragListener<Any?>? = null
    private var scrollListener: OnListScrollListener? = null

    private var behindBackgroundColor: Int? = null
    private var behindBackgroundSecondaryColor: Int? = null
    private var behindIconDrawableId: Int? = null
    private var behindIconSecondaryDrawableId: Int? = null
    private var behindLayoutId: Int? = null
    private var behindSecondaryLayoutId: Int? = null
    private var behindIconMargin = 0f

    private val behindPaint = Paint()
    /**
     * The position where the current drag began. The first onMove sets it and clearView resets it
     * to NO_POSITION, so a drop can be told apart from a swipe or a drag that never moved.
     */
    private var dragStartPosition = NO_POSITION

    /**
     * Null when no adapter is set or it is not a DragDropAdapter; each callback then returns
     * without acting.
     */
    private val dragDropAdapter: DragDropAdapter<Any?, *>?
        @Suppress("UNCHECKED_CAST")
        get() = adapter as? DragDropAdapter<Any?, *>

    private val touchCallback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int =
            makeMovementFlags(orientation.dragFlags, orientation.swipeFlags)

        override fun isLongPressDragEnabled(): Boolean = true

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            val adapter = dragDropAdapter ?: return false
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from == NO_POSITION || to == NO_POSITION) return false
            // Dragging row 2 down two places calls onMove(2, 3) and then onMove(3, 4).
            // dragStartPosition stays 2, and the listener hears (2, 3) and then (3, 4), each time
            // with the dragged item, which after the move sits at to.
            if (dragStartPosition == NO_POSITION) dragStartPosition = from
            adapter.moveItem(from, to)
            dragListener?.onItemDragged(from, to, adapter.dataSet[to])
            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            val adapter = dragDropAdapter ?: return
            val position = viewHolder.bindingAdapterPosition
            if (position == NO_POSITION) return
            // LEFT or START counts as right-to-left; any other direction, RIGHT included, counts
            // as left-to-right.
            val swipeDirection = if (direction == ItemTouchHelper.LEFT || direction == ItemTouchHelper.START)
                OnItemSwipeListener.SwipeDirection.RIGHT_TO_LEFT
            else
                OnItemSwipeListener.SwipeDirection.LEFT_TO_RIGHT
            // With no swipe listener, keep is false and the row is removed.
            val keep = swipeListener?.onItemSwiped(position, swipeDirection, adapter.dataSet[position]) ?: false
            if (keep) {
                // Rebinding the row brings it back into place before doSwipedJob runs.
                adapter.notifyItemChanged(position)
                adapter.doSwipedJob(position)
            } else {
                adapter.removeItem(position)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // The start is read and cleared before any early return, so it never carries over into
            // the next gesture; a swipe, or a drag without moves, leaves it NO_POSITION and no
            // drop is reported.
            val initial = dragStartPosition
            dragStartPosition = NO_POSITION
            val adapter = dragDropAdapter ?: return
            val final = viewHolder.bindingAdapterPosition
            if (initial == NO_POSITION || final == NO_POSITION) return
            // Dropping row 2 at 4 reports (2, 4) with the item now at 4; dropping it back at 2
            // still reports (2, 2).
            dragListener?.onItemDropped(initial, final, adapter.dataSet[final])
            adapter.finishDrag(viewHolder, final)
        }

        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {
            // Only swipes get a background, and only once the row has moved; drags are drawn as
            // usual.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0f) {
                drawBehindSwipedItem(c, viewHolder.itemView, dX)
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    /**
     * Property initialisers run in order, so touchCallback already exists when this helper is
     * created and attached.
     */
    private val itemTouchHelper = ItemTouchHelper(touchCallback).also { it.attachToRecyclerView(this) }

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val listener = scrollListener ?: return
                // Vertical and horizontal deltas are reported in separate calls: a step with dx =
                // -4 and dy = 10 gives DOWN 10 and then LEFT 4.
                if (dy != 0) listener.onListScrolled(
                    if (dy > 0) OnListScrollListener.ScrollDirection.DOWN else OnListScrollListener.ScrollDirection.UP,
                    abs(dy)
                )
                if (dx != 0) listener.onListScrolled(
                    if (dx > 0) OnListScrollListener.ScrollDirection.RIGHT else OnListScrollListener.ScrollDirection.LEFT,
                    abs(dx)
                )
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollListener?.onListScrollStateChanged(
                    when (newState) {
                        SCROLL_STATE_DRAGGING -> OnListScrollListener.ScrollState.DRAGGING
                        SCROLL_STATE_SETTLING -> OnListScrollListener.ScrollState.SETTLING
                        else -> OnListScrollListener.ScrollState.IDLE
                    }
                )
            }
        })
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        (adapter as? DragDropAdapter<*, *>)?.let {
            // The adapter gets the layout id set at this moment; a later setItemLayoutId updates
            // it as well.
            it.itemLayoutId = itemLayoutId
            // A touch on the adapter's drag view calls this to start a drag without waiting for a
            // long press.
            it.dragStarter = { holder -> itemTouchHelper.startDrag(holder) }
        }
        super.setAdapter(adapter)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setSwipeListener(listener: OnItemSwipeListener<T>?) {
        // The cast is unchecked, so T must match the adapter's item type, because callbacks pass
        // items from the adapter's list.
        swipeListener = listener as OnItemSwipeListener<Any?>?
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setDragListener(listener: OnItemDragListener<T>?) {
        dragListener = listener as OnItemDragListener<Any?>?
    }

    fun setScrollListener(listener: OnListScrollListener?) {
        scrollListener = listener
    }

    fun setOrientation(listOrientation: ListOrientation) {
        orientation = listOrientation
    }

    fun setItemLayoutId(layoutId: Int) {
        itemLayoutId = layoutId
        dragDropAdapter?.itemLayoutId = layoutId
    }

    /** A divider drawn between rows; null removes it. */
    fun setDividerDrawableId(drawableId: Int?) {
        // The old divider is removed first, so repeated calls never stack dividers.
        dividerDecoration?.let { removeItemDecoration(it) }
        dividerDecoration = drawableId?.let { id ->
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(context, id)?.let { setDrawable(it) }
            }
        }
        dividerDecoration?.let { addItemDecoration(it) }
    }

    fun setBehindSwipedItemBackgroundColor(color: Int?) {
        behindBackgroundColor = color
    }

    fun setBehindSwipedItemBackgroundSecondaryColor(color: Int?) {
        behindBackgroundSecondaryColor = color
    }

    fun setBehindSwipedItemIconDrawableId(drawableId: Int?) {
        behindIconDrawableId = drawableId
    }

    fun setBehindSwipedItemIconSecondaryDrawableId(drawableId: Int?) {
        behindIconSecondaryDrawableId = drawableId
    }

    fun setBehindSwipedItemLayoutId(layoutId: Int?) {
        behindLayoutId = layoutId
    }

    fun setBehindSwipedItemSecondaryLayoutId(layoutId: Int?) {
        behindSecondaryLayoutId = layoutId
    }

    /** Space in pixels between the icon and the row's edge it is drawn against. */
    fun setBehindSwipedItemIconMargin(margin: Float) {
        behindIconMargin = margin
    }

    /**
     * dX < 0 is a right-to-left swipe and uses the primary settings; dX > 0 the secondary ones,
     * falling back to the primary when a secondary one is not set.
     */
    private fun drawBehindSwipedItem(canvas: Canvas, itemView: View, dX: Float) {
        val primary = dX < 0
        // For a row spanning 0 to 1000 px, dX = -300 gives a strip from 700 to 1000, and dX = +300
        // one from 0 to 300.
        val left = if (primary) itemView.right + dX else itemView.left.toFloat()
        val right = if (primary) itemView.right.toFloat() else itemView.left + dX
        val layoutId = if (primary) behindLayoutId else behindSecondaryLayoutId ?: behindLayoutId
        // When a layout is found, it is drawn instead of the colour and icon.
        if (layoutId != null) {
            // The layout is inflated on every frame of the swipe and is measured and laid out at
            // exactly the row's size.
            val behind = LayoutInflater.from(context).inflate(layoutId, this, false)
            behind.measure(
                MeasureSpec.makeMeasureSpec(itemView.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemView.height, MeasureSpec.EXACTLY)
            )
            behind.layout(0, 0, itemView.width, itemView.height)
            canvas.save()
            // The clip keeps the full-size layout inside the uncovered strip, and the translation
            // puts its origin at the row's top-left corner.
            canvas.clipRect(left, itemView.top.toFloat(), right, itemView.bottom.toFloat())
            canvas.translate(itemView.left.toFloat(), itemView.top.toFloat())
            behind.draw(canvas)
            canvas.restore()
            return
        }
        val color = if (primary) behindBackgroundColor else behindBackgroundSecondaryColor ?: behindBackgroundColor
        color?.let {
            behindPaint.color = it
            canvas.drawRect(left, itemView.top.toFloat(), right, itemView.bottom.toFloat(), behindPaint)
        }
        val iconId = if (primary) behindIconDrawableId else behindIconSecondaryDrawableId ?: behindIconDrawableId
        // Without an icon the method stops after the colour; a drawable that cannot be loaded is
        // treated as no icon.
        val icon = iconId?.let { ContextCompat.getDrawable(context, it) } ?: return
        // Centres the icon vertically: in a 120 px row with a 48 px icon, its top is the row's top
        // plus 36.
        val top = itemView.top + (itemView.height - icon.intrinsicHeight) / 2
        val iconLeft = if (primary)
            (itemView.right - behindIconMargin - icon.intrinsicWidth).toInt()
        else
            (itemView.left + behindIconMargin).toInt()
        icon.setBounds(iconLeft, top, iconLeft + icon.intrinsicWidth, top + icon.intrinsicHeight)
        canvas.save()
        // Clipping to the strip hides the icon until the swipe has uncovered it.
        canvas.clipRect(left, itemView.top.toFloat(), right, itemView.bottom.toFloat())
        icon.draw(canvas)
        canvas.restore()
    }
}
