/*
 * Tells DiffUtil how to match and compare word rows when a paged list refreshes.
 */
package com.talvelio.ui.main.leitner.wordsListAdapter

import androidx.recyclerview.widget.DiffUtil

import com.talvelio.data.models.LeitnerWordModel

object LeitnerMainAdapterDiffCallback : DiffUtil.ItemCallback<LeitnerWordModel>() {

    override fun areItemsTheSame(oldItem: LeitnerWordModel, newItem: LeitnerWordModel): Boolean {
        // Rows are matched by wid alone, so a changed word keeps its row and is rebound.
        return oldItem.wid == newItem.wid
    }

    override fun areContentsTheSame(oldItem: LeitnerWordModel, newItem: LeitnerWordModel): Boolean {
        return oldItem == newItem
    }

}
