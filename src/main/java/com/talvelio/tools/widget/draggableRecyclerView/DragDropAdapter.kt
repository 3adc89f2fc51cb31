package com.talvelio.tools.widget.draggableRecyclerView

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a [DragDropRecyclerView]. Rows are inflated from the list's item layout; the list
 * moves items on drag and drops or keeps them on swipe.
 */
abstract class DragDropAdapter<T, VH : DragDropAdapter.ViewHolder>(dataSet: List<T> = emptyList()) :
    RecyclerView.Adapter<VH>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val items: MutableList<T> = dataSet.toMutableList()

    /** The items shown; setting it replaces them all and redraws the list. */
    var dataSet: List<T>
        get() = items
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    /** Layout each row is inflated from, given by the list. */
    internal var itemLayoutId: Int = 0

    /** Starts a drag of a row; set by the list this adapter is attached to. */
    internal var dragStarter: ((RecyclerView.ViewHolder) -> Unit)? = null

    abstract fun getViewHolder(itemView: View): VH

    /** The view a touch on which starts dragging the row; null leaves only a long press. */
    open fun getViewToTouchToStartDraggingItem(item: T, viewHolder: VH, position: Int): View? = null

    abstract fun onBindViewHolder(item: T, viewHolder: VH, position: Int)

    /** Called once a dragged row has been dropped. */
    open fun onDragFinished(item: T, viewHolder: VH) {}

    /** Called for a swiped row that stays in the list. */
    open fun doSwipedJob(position: Int) {}

    fun insertItem(position: Int, item: T) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    internal fun moveItem(from: Int, to: Int) {
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        check(itemLayoutId != 0) { "DragDropRecyclerView.setItemLayoutId must be called first" }
        return getViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        onBindViewHolder(item, holder, position)
        getViewToTouchToStartDraggingItem(item, holder, position)?.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) dragStarter?.invoke(holder)
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun finishDrag(holder: RecyclerView.ViewHolder, position: Int) {
        onDragFinished(items[position], holder as VH)
    }
}
