package com.talvelio.ui.main.partCategory.adapter

import androidx.recyclerview.widget.DiffUtil
import com.talvelio.data.models.PartResourceModel

/**
 * Contents are judged by pid alone, so a changed title or rate under the same pid isn't rebound.
 */
object PartCategoryDiffCallback : DiffUtil.ItemCallback<PartResourceModel>() {
    override fun areItemsTheSame(
        oldItem: PartResourceModel,
        newItem: PartResourceModel,
    ): Boolean = oldItem.pid == newItem.pid

    override fun areContentsTheSame(
        oldItem: PartResourceModel,
        newItem: PartResourceModel,
    ): Boolean = oldItem.pid == newItem.pid
}
