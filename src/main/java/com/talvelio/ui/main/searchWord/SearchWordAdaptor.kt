package com.talvelio.ui.main.searchWord

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.enums.SearchWordClickTypeEnum
import com.talvelio.data.models.SearchWordModel
import com.talvelio.databinding.ItemLeitnerWordBinding
import com.talvelio.tools.setOnSingleClickListener

/**
 * Read-only list of words. Clicking a row opens the word detail
 * bottom sheet; the speaker button plays the pronunciation.
 */
class SearchWordAdaptor(
    private val words: List<SearchWordModel>,
    private val onClick: (SearchWordClickTypeEnum, Any) -> Unit,
) : RecyclerView.Adapter<SearchWordAdaptor.WordViewHolder>() {

    /**
     * Listeners are set once per holder and read the position at click time, so rebinding never
     * needs new listeners.
     */
    inner class WordViewHolder(val binding: ItemLeitnerWordBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Open the word detail bottom sheet on a row click.
            binding.root.setOnSingleClickListener {
                // bindingAdapterPosition is -1 while the holder has no adapter position, such as
                // during removal; the guard keeps words from being indexed out of range.
                if (bindingAdapterPosition >= 0) onClick(SearchWordClickTypeEnum.OPEN_WORD_BOTTOM_SHEET, words[bindingAdapterPosition])
            }
            // Speaker button: play the pronunciation.
            binding.imgSpeaker.setOnClickListener {
                if (bindingAdapterPosition >= 0) onClick(SearchWordClickTypeEnum.PLAY_PRONUNCIATION, words[bindingAdapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WordViewHolder(ItemLeitnerWordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        val item = words[position]
        holder.binding.title.text = item.text
        holder.binding.imgLevelIndicator.setImageResource(item.getLevelIndicatorImage())
    }

    /**
     * The list is fixed at construction; nothing here updates it, so a new adaptor is needed for
     * new words.
     */
    override fun getItemCount() = words.size
}
