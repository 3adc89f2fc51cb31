/*
 * Binds a list of word entities to rows showing each word's text and passes the tapped entity to a
 * callback. The list is fixed at construction, so getItemCount and the binding both index that
 * same list.
 */
package com.talvelio.ui.main.wordSearch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.entities.WordEntity
import com.talvelio.databinding.ItemSearchWordBinding

class SearchWordAdaptor(
    private val words: List<WordEntity>,
    private val onWordClickListener: (WordEntity) -> Unit
) : RecyclerView.Adapter<SearchWordAdaptor.WordViewHolder>() {

    inner class WordViewHolder(val itemSearchWordBinding: ItemSearchWordBinding) :
        RecyclerView.ViewHolder(itemSearchWordBinding.root) {
        init {
            // The listener is installed once per holder and reads the position at click time, so a
            // recycled holder reports the row it currently shows.
            itemSearchWordBinding.root.setOnClickListener {
                val position = bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION while the holder is being removed or its
                // position is not yet known, so such taps are dropped instead of indexing words
                // with -1.
                if (position != RecyclerView.NO_POSITION) onWordClickListener(words[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        return WordViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_search_word, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        holder.itemSearchWordBinding.txtWord.text = words[position].text
    }

    override fun getItemCount(): Int = words.size
}
