package com.talvelio.ui.main.category.adapter

import androidx.recyclerview.widget.DiffUtil
import com.talvelio.data.models.GeneralCategoryModel

/**
 * Rows are the same category when their ids match; contents compare the whole model.
 */
object GeneralCategoryDiffCallback : DiffUtil.ItemCallback<GeneralCategoryModel>() {
    override fun areItemsTheSame(
        oldItem: GeneralCategoryModel,
        newItem: GeneralCategoryModel,
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: GeneralCategoryModel,
        newItem: GeneralCategoryModel,
    ): Boolean = oldItem == newItem
}
