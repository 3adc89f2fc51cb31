package com.talvelio.ui.main.search.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.talvelio.data.interfaces.GeneralSearchRow

/**
 * Rows are the same when their ids match; contents compare the rows themselves (data classes
 * compare by value).
 */
object GeneralSearchAdapterDiffCallback : DiffUtil.ItemCallback<GeneralSearchRow>() {
    override fun areItemsTheSame(
        oldItem: GeneralSearchRow,
        newItem: GeneralSearchRow,
    ): Boolean = oldItem.id == newItem.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: GeneralSearchRow,
        newItem: GeneralSearchRow,
    ): Boolean = oldItem == newItem
}
