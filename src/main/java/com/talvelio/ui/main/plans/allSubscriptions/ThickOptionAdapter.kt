/*
 * Lists plain strings in rows inflated from ItemThickOptionBinding, one row per entry, with only
 * each row's title text set.
 */
package com.talvelio.ui.main.plans.allSubscriptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.databinding.ItemThickOptionBinding

/**
 * One row per line of a subscription's description: the layout's mark icon and the line's text.
 */
class ThickOptionAdapter(var list: List<String>) :
    RecyclerView.Adapter<ThickOptionAdapter.ThickOptionViewHolder>() {
    /**
     * Holds the binding, so binding a row needs no view lookups.
     */
    inner class ThickOptionViewHolder(val itemBinding: ItemThickOptionBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThickOptionViewHolder {
        val binding =
            ItemThickOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ThickOptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThickOptionViewHolder, position: Int) {
        // The list is read at bind and count time, so after a new list is assigned the adapter
        // must be notified before the rows change.
        holder.itemBinding.title.text = list[position]
    }

    override fun getItemCount(): Int = list.size
}
