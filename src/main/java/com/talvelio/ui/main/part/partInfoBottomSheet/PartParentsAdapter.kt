/*
 * Shows a fixed list of parent entries as trimmed titles, with a slash after each one except the
 * last, like a path. It reports a click on any row with that row's model. The list is set at
 * construction, and the holder finds the clicked model by bindingAdapterPosition when the click
 * happens.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.models.PartParentModel
import com.talvelio.databinding.ItemPartParentBinding
import com.talvelio.tools.setOnSingleClickListener

class PartParentsAdapter(
    private val list: List<PartParentModel>,
    private val clickOnItemListener: (partParentModel: PartParentModel) -> Unit
) :
    RecyclerView.Adapter<PartParentsAdapter.PartParentViewHolder>() {

    inner class PartParentViewHolder(val binding: ItemPartParentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnSingleClickListener {
                val position = bindingAdapterPosition
                // NO_POSITION, for example while the holder is being removed, skips the click
                // rather than indexing the list with -1.
                if (position != RecyclerView.NO_POSITION) clickOnItemListener.invoke(list[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartParentViewHolder {
        val binding = ItemPartParentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PartParentViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: PartParentViewHolder, position: Int) {
        val binding = holder.binding
        binding.title.text = list[position].title.trim()
        // The == check uses equals, so an item equal to the last one also hides its slash;
        // list.last() cannot throw here because an empty list gives zero rows.
        binding.slash.visibility = if (list[position] == list.last()) View.GONE else View.VISIBLE
    }
}
