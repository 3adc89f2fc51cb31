/*
 * Binds paged general categories into inflated item rows, each showing the category's wide
 * thumbnail and its title chosen by isRtlMode. Each view holder installs its click listener once,
 * when it is created. A click looks up the current item by position and passes
 * OPEN_GENERAL_CATEGORY_ITEM and a PartCategoryInputModel to the caller's clickDelegate. Items
 * arrive as PagingData submitted by the owner, and GeneralCategoryDiffCallback compares them.
 */
package com.talvelio.ui.main.category.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.enums.GeneralCategoryClickTypeEnum
import com.talvelio.data.models.GeneralCategoryModel
import com.talvelio.data.models.PartCategoryInputModel
import com.talvelio.databinding.ItemGeneralCategoryBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.ImageLoaderManager

class GeneralCategoryAdapter(
    val isRtlMode: Boolean,
    var imageLoader: ImageLoaderManager,
    private val clickDelegate: (GeneralCategoryClickTypeEnum, Any) -> Unit
) : PagingDataAdapter<GeneralCategoryModel, GeneralCategoryAdapter.GeneralCategoryViewHolder>(GeneralCategoryDiffCallback) {

    override fun onBindViewHolder(holder: GeneralCategoryViewHolder, position: Int) {
        // getItem can return null, for example for a placeholder; such a row gets empty text, so a
        // recycled row does not keep its previous title.
        val clsItem = getItem(position)
        imageLoader.loadImageByShortPath(holder.binding.imgBackground,clsItem?.thumbnailPath?.wide?:"")
        holder.binding.txtTitle.text = clsItem?.title?.get(isRtlMode) ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralCategoryViewHolder {
        return GeneralCategoryViewHolder(
            binding = ItemGeneralCategoryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * The holder is inner so that its listener can reach getItem, isRtlMode and clickDelegate.
     */
    inner class GeneralCategoryViewHolder(val binding: ItemGeneralCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnSingleClickListener {
                // bindingAdapterPosition is -1 (NO_POSITION) while the holder is detached or
                // awaiting layout, so such clicks are ignored.
                if (bindingAdapterPosition >= 0) {
                    getItem(bindingAdapterPosition)?.let {
                        clickDelegate.invoke(
                            GeneralCategoryClickTypeEnum.OPEN_GENERAL_CATEGORY_ITEM,
                            PartCategoryInputModel(categoryTitle = it.title.get(isRtlMode), it.id)
                        )
                    }
                }
            }
        }
    }
}
