/*
 * Shows a list of Detail entries in a RecyclerView as rows of title and value, each row inflated
 * from ItemBillBinding. Assigning a new list is not observed, so new rows appear only after a
 * notify call on the adapter.
 */
package com.talvelio.ui.main.plans.bill

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.source.remote.responses.Detail
import com.talvelio.databinding.ItemBillBinding

class BillDescriptionAdapter(var list: List<Detail>) :
    RecyclerView.Adapter<BillDescriptionAdapter.BillViewHolder>() {
    inner class BillViewHolder(val itemBinding: ItemBillBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {
        /**
         * Passing false for attachToRoot lets the RecyclerView attach the row itself. With true,
         * the view would already have a parent when added.
         */
        val binding =
            ItemBillBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BillViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BillViewHolder, position: Int) {
        // The position indexes the list directly, and getItemCount keeps it within the list's
        // bounds.
        holder.itemBinding.key.text = list[position].title
        holder.itemBinding.value.text = list[position].value
    }

    override fun getItemCount(): Int = list.size
}
