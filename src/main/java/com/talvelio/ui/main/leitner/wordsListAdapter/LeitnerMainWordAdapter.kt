/*
 * Shows paged Leitner words as rows, binding each word's text, level image and checked state, and
 * sends user actions back through one callback. Each holder sets its listeners once when created
 * and looks up its item by adapter position at click time, so a recycled row reports the word it
 * now shows. A tap opens the word sheet, a long press asks for removal, and the speaker icon asks
 * for pronunciation.
 */
package com.talvelio.ui.main.leitner.wordsListAdapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import com.talvelio.data.enums.LeitnerMainClickTypeEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.ItemLeitnerWordBinding
import com.talvelio.tools.setOnSingleClickListener

class LeitnerMainWordAdapter(
    val isRtlMode: Boolean,
    private val onClick: (LeitnerMainClickTypeEnum, Any) -> Unit
) : PagingDataAdapter<LeitnerWordModel, LeitnerMainWordAdapter.LeitnerWordViewHolder>(
    LeitnerMainAdapterDiffCallback
) {

    inner class LeitnerWordViewHolder(val binding: ItemLeitnerWordBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnSingleClickListener {
                // A negative position means the holder has no bound item, for example during
                // removal, so the click is dropped; getItem can also return null for an unloaded
                // placeholder.
                if (this.bindingAdapterPosition >= 0) {
                    getItem(this.bindingAdapterPosition)?.let {
                        onClick(LeitnerMainClickTypeEnum.OPEN_WORD_BOTTOM_SHEET, it)
                    }
                }
            }
            binding.root.setOnLongClickListener {
                if (this.bindingAdapterPosition >= 0) {
                    getItem(this.bindingAdapterPosition)?.let {
                        // known or graduated words can't be removed
                        if (!it.isKnownOrGraduated()) {
                            onClick(LeitnerMainClickTypeEnum.OPEN_REMOVE, it)
                        }
                    }
                }
                // Returning true consumes the long press even when removal is not offered, so the
                // tap listener does not also fire.
                return@setOnLongClickListener true
            }
            binding.imgSpeaker.setOnSingleClickListener {
                if (this.bindingAdapterPosition >= 0) {
                    getItem(this.bindingAdapterPosition)?.let {
                        onClick(LeitnerMainClickTypeEnum.PLAY_PRONUNCIATION, it)
                    }
                }
            }

        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LeitnerWordViewHolder {
        return LeitnerWordViewHolder(
            ItemLeitnerWordBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: LeitnerWordViewHolder, position: Int) {
        // A null item is an unloaded paging placeholder, and the row then keeps whatever it showed
        // before.
        getItem(position)?.let {
            holder.binding.apply {
                holder.binding.title.text = it.text
                holder.binding.imgLevelIndicator.setImageResource(it.levelIndicatorImage)
                holder.binding.checkBox.isChecked = it.selected
            }
        }
    }

}
