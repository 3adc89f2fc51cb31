/*
 * Shows a vertical list of dictionary entries, each with a title and up to four action buttons,
 * and forwards button clicks to caller-supplied callbacks. onBindViewHolder chooses which buttons
 * are visible from each entry's onlineSelected, isDownloading and offlineSelected flags. The view
 * holder's listeners look up the entry by its current adapter position. The adapter reads the
 * mutable list it was given directly, so the caller must notify it after changing that list.
 * Builder.build attaches a vertical LinearLayoutManager and the adapter to a RecyclerView in one
 * call.
 */
package com.talvelio.ui.main.dictionaries

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.entities.DictionaryEntity
import com.talvelio.databinding.ItemDictionaryBinding
import com.talvelio.tools.setOnSingleClickListener

class DictionariesListAdapter(
    private val dictionaryList: MutableList<DictionaryEntity>,
    private val onlineAddClickDelegate: (dictionaryEntity: DictionaryEntity) -> Unit,
    private val onlineDeleteClickDelegate:(dictionaryEntity: DictionaryEntity) -> Unit,
    private val offlineAddClickDelegate: (dictionaryEntity: DictionaryEntity) -> Unit,
    private val offlineDeleteClickDelegate: (dictionaryEntity: DictionaryEntity) -> Unit,
) :
    RecyclerView.Adapter<DictionariesListAdapter.DictionaryViewHolder>() {

    inner class DictionaryViewHolder(
        val itemDictionaryBinding: ItemDictionaryBinding
    ) :
        RecyclerView.ViewHolder(itemDictionaryBinding.root) {
        /**
         * Keeps the layout's own label, so a recycled holder that last showed the cancel text can
         * get it back.
         */
        val deleteCenterText: CharSequence = itemDictionaryBinding.deleteCenterBtn.text

        init {
            itemDictionaryBinding.onlineBtn.setOnSingleClickListener {
                // getOrNull drops the click when the position is NO_POSITION (-1) or no longer
                // inside the list, for example just after a removal.
                dictionaryList.getOrNull(bindingAdapterPosition)?.let(onlineAddClickDelegate)
            }

            itemDictionaryBinding.onlineDeleteBtn.setOnSingleClickListener {
                dictionaryList.getOrNull(bindingAdapterPosition)?.let(onlineDeleteClickDelegate)
            }

            itemDictionaryBinding.offlineBtn.setOnSingleClickListener {
                dictionaryList.getOrNull(bindingAdapterPosition)?.let(offlineAddClickDelegate)
            }

            // This button acts as delete or as cancel during a download, depending on the bind
            // state; both cases go to offlineDeleteClickDelegate.
            itemDictionaryBinding.deleteCenterBtn.setOnSingleClickListener {
                dictionaryList.getOrNull(bindingAdapterPosition)?.let(offlineDeleteClickDelegate)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DictionaryViewHolder =
        DictionaryViewHolder(
            ItemDictionaryBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )

    override fun onBindViewHolder(holder: DictionaryViewHolder, position: Int) {
        holder.itemDictionaryBinding.text.text = dictionaryList[position].title
        // The offline button shows only for entries with a non-empty offlineUrl. The branches
        // below may hide it again, but the last two leave this setting as it is.
        if (dictionaryList[position].offlineUrl.isEmpty())
            holder.itemDictionaryBinding.offlineBtn.visibility = View.GONE
        else
            holder.itemDictionaryBinding.offlineBtn.visibility = View.VISIBLE

        // Holders are reused, so every state sets the buttons it depends on. If online and
        // downloading, only the center button shows, labelled cancel. If online and offline, only
        // the center button shows, with its original label. If online only, the online delete
        // button shows. If not online, the online add button shows.
        dictionaryList[position].apply {
            if (onlineSelected) {
                if (isDownloading) {
                    setGoneAllButtons(holder)
                    holder.itemDictionaryBinding.deleteCenterBtn.text =
                        holder.itemDictionaryBinding.root.context.getString(R.string.cancel)
                    holder.itemDictionaryBinding.deleteCenterBtn.visibility = View.VISIBLE
                } else if (offlineSelected) {
                    setGoneAllButtons(holder)
                    holder.itemDictionaryBinding.deleteCenterBtn.text = holder.deleteCenterText
                    holder.itemDictionaryBinding.deleteCenterBtn.visibility = View.VISIBLE
                } else {
                    holder.itemDictionaryBinding.deleteCenterBtn.visibility = View.GONE
                    holder.itemDictionaryBinding.onlineDeleteBtn.visibility = View.VISIBLE
                    holder.itemDictionaryBinding.onlineBtn.visibility = View.GONE
                }
            } else {
                holder.itemDictionaryBinding.deleteCenterBtn.visibility = View.GONE
                holder.itemDictionaryBinding.onlineDeleteBtn.visibility = View.GONE
                holder.itemDictionaryBinding.onlineBtn.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return dictionaryList.size
    }

    companion object Builder {
        fun build(
            recyclerView: RecyclerView,
            dictionaryList: MutableList<DictionaryEntity>,
            onlineAddClickDelegate: (dictionaryEntity: DictionaryEntity) -> Unit,
            onlineDeleteClickDelegate: (dictionaryEntity: DictionaryEntity) -> Unit,
            offlineAddClickDelegate: (dictionaryEntity: DictionaryEntity) -> Unit,
            offlineDeleteClickDelegate: (dictionaryEntity: DictionaryEntity) -> Unit,
        ): DictionariesListAdapter {
            val adapter = DictionariesListAdapter(
                dictionaryList,
                onlineAddClickDelegate,
                onlineDeleteClickDelegate,
                offlineAddClickDelegate,
                offlineDeleteClickDelegate
            )
            recyclerView.let {
                it.layoutManager =
                    LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
                it.adapter = adapter
            }
            return adapter
        }
    }

    /**
     * Hides all four buttons. The two center-button states call this first, then make
     * deleteCenterBtn visible again.
     */
    private fun setGoneAllButtons(holder: DictionaryViewHolder) {
        holder.itemDictionaryBinding.onlineDeleteBtn.visibility = View.GONE
        holder.itemDictionaryBinding.onlineBtn.visibility = View.GONE
        holder.itemDictionaryBinding.offlineBtn.visibility = View.GONE
        holder.itemDictionaryBinding.deleteCenterBtn.visibility = View.GONE
    }
}
