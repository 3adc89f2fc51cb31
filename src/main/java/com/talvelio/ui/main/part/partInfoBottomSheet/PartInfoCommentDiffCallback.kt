package com.talvelio.ui.main.part.partInfoBottomSheet

import androidx.recyclerview.widget.DiffUtil

import com.talvelio.data.models.PartInfoCommentModel

object PartInfoCommentDiffCallback : DiffUtil.ItemCallback<PartInfoCommentModel>() {

    /**
     * A review is the same item when its id and creation time match; the time tells apart
     * comments that carry no review id.
     */
    override fun areItemsTheSame(oldItem: PartInfoCommentModel, newItem: PartInfoCommentModel): Boolean {
        return oldItem.reviewId == newItem.reviewId && oldItem.createdAt == newItem.createdAt
    }

    /**
     * Uses equals, so any changed field, replies included, makes DiffUtil rebind the row.
     */
    override fun areContentsTheSame(oldItem: PartInfoCommentModel, newItem: PartInfoCommentModel): Boolean {
        return oldItem == newItem
    }

}
