package com.talvelio.ui.main.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.databinding.ItemAccountBinding
import com.talvelio.tools.setOnSingleClickListener

class AccountGridAdapter(
    val rtlMode: Boolean,
    private val clickDelegate: (AccountItemData) -> Unit
) : RecyclerView.Adapter<AccountGridAdapter.AccountGridViewHolder>() {

    private var accountItems: ArrayList<AccountItemData> = arrayListOf()

    fun setItems(items: MutableList<AccountItemData>) {
        accountItems = items as ArrayList<AccountItemData>
        notifyDataSetChanged()
    }

    inner class AccountGridViewHolder(val itemAccountBinding: ItemAccountBinding) :
        RecyclerView.ViewHolder(itemAccountBinding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountGridViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), R.layout.item_account, parent, false
        ) as ItemAccountBinding
        return AccountGridViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return accountItems.size
    }

    override fun onBindViewHolder(holder: AccountGridViewHolder, position: Int) {
        val title = holder.itemAccountBinding.root.context.getString(accountItems[position].title_id)

        holder.itemAccountBinding.imgAccount.setImageResource(accountItems[position].iconDrawable)
        holder.itemAccountBinding.txtAccountTitle.text = title

        val numUnreadMessages: Int? = accountItems[position].unreadMessageCount
        if (position == 0 && numUnreadMessages != null && numUnreadMessages > 0) {
            holder.itemAccountBinding.msgCount.visibility = View.VISIBLE
            holder.itemAccountBinding.msgCount.text = numUnreadMessages.toString()
        } else {
            holder.itemAccountBinding.msgCount.visibility = View.GONE
        }

        holder.itemAccountBinding.root.setOnSingleClickListener {
            clickDelegate(accountItems[position])
        }
    }

    companion object Builder {
        private const val GRID_COUNT = 2
        fun build(
            recyclerView: RecyclerView,
            rtlMode: Boolean,
            clickDelegate: (AccountItemData) -> Unit

        ): AccountGridAdapter {
            val adapter = AccountGridAdapter(rtlMode, clickDelegate)
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, GRID_COUNT)
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
            return adapter
        }
    }
}
