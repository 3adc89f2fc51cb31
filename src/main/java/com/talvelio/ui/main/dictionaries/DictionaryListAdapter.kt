/*
 * Binds dictionary entities into draggable, swipeable list rows and reports user actions through
 * one callback. Each row's checkbox reflects online selection, and its status area is chosen from
 * the entity's download state. Icon taps, checkbox taps, drags and swipes each call
 * onClickDelegate with a DictionaryClick and a payload. The entity list is dataSet from the
 * DragDropAdapter base, which the view holders read by adapter position.
 */
package com.talvelio.ui.main.dictionaries

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.talvelio.R
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.widget.draggableRecyclerView.DragDropAdapter

/**
 * The callback's second argument is a DictionaryEntity for DOWNLOAD, TOGGLE_SELECTION and the two
 * swipe events, but the whole dataSet for DRAG_DROP, so receivers must cast according to the
 * event.
 */
class DictionaryListAdapter(private val onClickDelegate: (DictionaryClick, Any?) -> Unit) :
    DragDropAdapter<DictionaryEntity, DictionaryListAdapter.ViewHolder>(emptyList()) {

    inner class ViewHolder(view: View) : DragDropAdapter.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.title)
        val dragIcon: ImageView = itemView.findViewById(R.id.dragIcon)
        val statusIcon: ImageView = itemView.findViewById(R.id.statusIcon)
        val downloadStatusText: TextView = itemView.findViewById(R.id.downloadStatusText)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        val dictionarySelection: CheckBox = itemView.findViewById(R.id.dictionarySelection)

        init {
            statusIcon.setOnSingleClickListener {
                // The entity is looked up when the click happens rather than captured at bind
                // time, so a recycled holder reports its current row. getOrNull returns early for
                // an out-of-range position such as NO_POSITION (-1).
                val entity = dataSet.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener
                // A download is requested only when none is in progress and the dictionary is not
                // already offline. A blank offlineUrl is blocked by disabling the icon during
                // binding, not by this check.
                if (!entity.isDownloading && !entity.offlineSelected) {
                    onClickDelegate.invoke(DictionaryClick.DOWNLOAD, entity)
                }
            }

            dictionarySelection.setOnSingleClickListener {
                val entity = dataSet.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener
                onClickDelegate.invoke(DictionaryClick.TOGGLE_SELECTION, entity)
            }
        }
    }

    override fun getViewHolder(itemView: View) = ViewHolder(itemView)

    override fun getViewToTouchToStartDraggingItem(
        item: DictionaryEntity,
        viewHolder: ViewHolder,
        position: Int
    ): ImageView = viewHolder.dragIcon

    override fun onBindViewHolder(item: DictionaryEntity, viewHolder: ViewHolder, position: Int) {
        with(viewHolder) {
            title.text = item.title
            dictionarySelection.isVisible = true
            dictionarySelection.isChecked = item.onlineSelected
            dictionarySelection.contentDescription =
                itemView.context.getString(R.string.dictionary_selection_description, item.title)
            statusIcon.isEnabled = item.offlineUrl.isNotBlank()
            // Branch order sets precedence: a downloading entity shows the progress bar even if
            // offlineSelected is true. Only entities with neither flag fall through to the
            // offlineUrl check.
            when {
                item.isDownloading -> {
                    statusIcon.isVisible = false
                    progressBar.isVisible = true
                    downloadStatusText.text = itemView.context.getString(R.string.downloading_dic)
                }

                item.offlineSelected -> {
                    statusIcon.isVisible = true
                    progressBar.isVisible = false
                    statusIcon.setImageResource(R.drawable.ic_dic_done)
                    downloadStatusText.text = itemView.context.getString(R.string.downloaded_dic)
                }

                item.offlineUrl.isBlank() -> {
                    statusIcon.isVisible = true
                    progressBar.isVisible = false
                    statusIcon.setImageResource(R.drawable.ic_dic_online)
                    downloadStatusText.text = itemView.context.getString(R.string.online_dic)
                }

                else -> {
                    statusIcon.isVisible = true
                    progressBar.isVisible = false
                    statusIcon.setImageResource(R.drawable.ic_dic_download)
                    downloadStatusText.text = itemView.context.getString(R.string.download)
                }
            }
        }
    }

    override fun onDragFinished(item: DictionaryEntity, viewHolder: ViewHolder) {
        super.onDragFinished(item, viewHolder)
        // Only the dragged item's priority is set, to its adapter position after the drop; for
        // example, moving a row to the top gives it priority 0. The full list is then passed to
        // the callback.
        item.priority = viewHolder.bindingAdapterPosition
        onClickDelegate.invoke(DictionaryClick.DRAG_DROP, dataSet)
    }

    override fun doSwipedJob(position: Int) {
        super.doSwipedJob(position)
        // A swipe toggles the storage mode: an offline dictionary is switched to online, and any
        // other is switched to offline.
        if (dataSet[position].offlineSelected) {
            ZLog.i("doSwipedJob", tag = "pppppppppppp")
            onClickDelegate.invoke(DictionaryClick.SWITCH_TO_ONLINE, dataSet[position])
        } else {
            onClickDelegate.invoke(DictionaryClick.SWITCH_TO_OFFLINE, dataSet[position])
        }
    }
}
