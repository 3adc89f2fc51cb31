/*
 * Shows a row of dictionaries followed by one fixed "manage" entry, and reports taps through a
 * single callback. getItemViewType splits positions at the list size, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder styles only dictionary rows. Both holders are inner
 * classes so their click listeners can reach dictionaries and clickDelegate. Each tap passes its
 * view type so the caller can tell the two entries apart, and the manage entry always passes null
 * as the dictionary.
 */
package com.talvelio.ui.main.wordNavigationCommon.childPages.dictionary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.databinding.ItemHorizontalDictionaryBinding
import com.talvelio.databinding.ItemHorizontalDictionaryManageBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils

/**
 * dictionaries is indexed directly by adapter position, and its size decides where the manage
 * entry sits.
 */
class HorizontalDictionaryAdapter(
    val dictionaries: List<DictionaryEntity>,
    val clickDelegate: (viewType: Int, dictionary: DictionaryEntity?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the two type constants are accepted; getItemViewType never returns anything else,
        // so the throwing branch is not reached through it.
        return when (viewType) {
            TYPE_DICTIONARY_ITEM -> {
                val binding = ItemHorizontalDictionaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HorizontalDictionaryViewHolder(binding)
            }
            TYPE_MANAGE_DICTIONARY_ITEM -> {
                val binding = ItemHorizontalDictionaryManageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HorizontalManageDictionaryViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid Dictionary Adaptor View Type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // Manage holders are not bound at all; only dictionary rows take data from the list.
        if (holder is HorizontalDictionaryViewHolder) {
            val dictionary = dictionaries[position]
            holder.binding.dictionaryTitle.text = dictionary.title
            // Both branches set the background and text colour because a recycled holder keeps
            // whatever the previous row left. Selected rows get the accent border and colour,
            // others get the default border and grey.
            if (dictionary.selected) {
                holder.binding.rootLayout.background =
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.shape_selected_border_dictionary
                    )
                holder.binding.dictionaryTitle.setTextColor(
                    Utils.getThemeColor(
                        holder.binding.root.context,
                        R.attr.primary_accent1
                    )
                )
            } else {
                holder.binding.rootLayout.background =
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.shape_default_border_dictionary
                    )
                holder.binding.dictionaryTitle.setTextColor(
                    Utils.getThemeColor(
                        holder.binding.root.context,
                        R.attr.grey_2
                    )
                )
            }

            // An empty offlineUrl picks the online icon; any non-empty value picks the download
            // icon.
            if (dictionary.offlineUrl.isEmpty()) {
                holder.binding.dictionaryIcon.setImageResource(R.drawable.ic_online_dictionary)
            } else {
                holder.binding.dictionaryIcon.setImageResource(R.drawable.ic_download_dictionary)
            }
        }
    }

    // One extra trailing item for the "manage dictionaries" entry
    override fun getItemCount(): Int {
        return dictionaries.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With three dictionaries, positions 0 to 2 are dictionary rows and position 3 is the
        // manage row. An empty list leaves only the manage row at position 0.
        return if (position < dictionaries.size) TYPE_DICTIONARY_ITEM else TYPE_MANAGE_DICTIONARY_ITEM
    }

    inner class HorizontalDictionaryViewHolder(val binding: ItemHorizontalDictionaryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnSingleClickListener {
                // The position is NO_POSITION while the item is being removed or not yet laid out,
                // so the tap is dropped instead of indexing the list with -1.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    clickDelegate(TYPE_DICTIONARY_ITEM, dictionaries[bindingAdapterPosition])
            }
        }
    }

    inner class HorizontalManageDictionaryViewHolder(val binding: ItemHorizontalDictionaryManageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnSingleClickListener {
                clickDelegate(TYPE_MANAGE_DICTIONARY_ITEM, null)
            }
        }
    }

    companion object Builder {
        /**
         * These values serve both as RecyclerView view types and as the first argument passed to
         * clickDelegate.
         */
        const val TYPE_DICTIONARY_ITEM = 0
        const val TYPE_MANAGE_DICTIONARY_ITEM = 1
    }
}
