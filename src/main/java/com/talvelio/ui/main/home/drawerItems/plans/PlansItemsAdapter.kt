/*
 * Shows a list of strings as vertical rows, one item_plans_items layout per string. Builder.build
 * wires a vertical LinearLayoutManager and this adapter onto a RecyclerView in one step. The list
 * is read on every bind, and its size drives getItemCount, so it must not change without notifying
 * the adapter.
 */
package com.talvelio.ui.main.home.drawerItems.plans

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.databinding.ItemPlansItemsBinding

class PlansItemsAdapter(
    val items: List<String>
) : RecyclerView.Adapter<PlansItemsAdapter.PlansItemsViewHolder>() {

    companion object Builder {
        /**
         * Replaces any layout manager and adapter already on the RecyclerView, and returns the new
         * adapter so the caller can keep a reference.
         */
        fun build(recyclerView: RecyclerView, items: List<String>): PlansItemsAdapter {
            val obj = PlansItemsAdapter(items)
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = obj
            return obj
        }
    }

    inner class PlansItemsViewHolder(
        val itemPlansItemsBinding: ItemPlansItemsBinding
    ) : RecyclerView.ViewHolder(itemPlansItemsBinding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlansItemsViewHolder {
        /**
         * attachToRoot is false because RecyclerView adds the row itself. The cast assumes
         * item_plans_items is bound by ItemPlansItemsBinding.
         */
        val itemPlansItemsBinding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_plans_items,
                parent,
                false
            ) as ItemPlansItemsBinding

        return PlansItemsViewHolder(itemPlansItemsBinding)
    }

    override fun onBindViewHolder(
        holder: PlansItemsViewHolder,
        position: Int
    ) {
        val item = items[position]
        // The string goes into the layout's text variable, and the layout decides where it
        // appears.
        holder.itemPlansItemsBinding.text = item
    }

    override fun getItemCount(): Int = items.size

}
