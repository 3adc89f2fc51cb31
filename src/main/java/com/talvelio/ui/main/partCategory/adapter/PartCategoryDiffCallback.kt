package com.talvelio.ui.main.partCategory.adapter

import androidx.recyclerview.widget.DiffUtil
import com.talvelio.data.models.PartResourceModel

/**
 * Items are matched by pid and contents by equality, so a changed title or rate under the same pid is rebound.
 */
object PartCategoryDiffCallback : DiffUtil.ItemCallback<PartResourceModel>() {
    override fun areItemsTheSame(
        oldItem: PartResourceModel,
        newItem: PartResourceModel,
    ): Boolean = oldItem.pid == newItem.pid

    override fun areContentsTheSame(
        oldItem: PartResourceModel,
        newItem: PartResourceModel,
    ): Boolean = oldItem == newItem
}
