/*
 * Shows paged parts as grid cells, diffed by PartCategoryDiffCallback, and reports a tap on a cell
 * as OPEN_PART with that item's pid through clickDelegate. Each bound cell picks its title and
 * subtitle with isRtlMode, builds a combined level and rate line, and sizes its thumbnail from the
 * screen width so that GRID_COUNT cells share one row.
 */
package com.talvelio.ui.main.partCategory.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.CategoryTagClickTypeEnum
import com.talvelio.data.models.PartResourceModel
import com.talvelio.databinding.ItemGridPartResourceBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.usecase.ImageLoaderManager

class PartCategoryGridAdapter(
    val isRtlMode: Boolean,
    var imageLoader: ImageLoaderManager,
    private val clickDelegate: ((actionType: CategoryTagClickTypeEnum, data: Any?) -> Unit),
) : PagingDataAdapter<PartResourceModel, PartCategoryGridAdapter.PartResourceViewHolder>(PartCategoryDiffCallback) {
    companion object {
        const val GRID_COUNT = 2
    }

    inner class PartResourceViewHolder(
        val binding: ItemGridPartResourceBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnSingleClickListener {
                // bindingAdapterPosition is negative while the holder is not bound to a current
                // item, and getItem can return null for a placeholder, so a tap in either state
                // sends nothing.
                if (bindingAdapterPosition >= 0) {
                    getItem(bindingAdapterPosition)?.let {
                        clickDelegate.invoke(CategoryTagClickTypeEnum.OPEN_PART, it.pid)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PartResourceViewHolder = PartResourceViewHolder(ItemGridPartResourceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(
        holder: PartResourceViewHolder,
        position: Int,
    ) {
        getItem(position)?.let { part ->
            with(holder.binding) {
                val context = root.context
                // Title and subtitle are both read with isRtlMode as the key.
                txtTitle.text = part.title[isRtlMode]
                txtSubtitle.text = part.subtitle[isRtlMode]

                // A level equal to R.string.empty and a blank rate are both dropped, so the line
                // reads "level | rate", just one of them, or nothing; the star only turns
                // invisible, keeping its space, while txtLevel is hidden only when both are
                // missing.
                val level = part.levelStringId.takeIf { it != R.string.empty }?.let(context::getString)
                val rate = part.rate.takeIf { it.isNotEmpty() }?.let { part.roundedRate }
                val old = listOfNotNull(level, rate)
                val text = " ${context.getString(R.string.vertical_line_character)} "
                imgStar.isInvisible = rate == null
                txtLevel.isVisible = level != null || rate != null
                txtLevel.text = old.joinToString(separator = text)

                imageLoader.loadImageByShortPath(imgPart, part.thumbnailUrl)
                // Screen width less 48dp of margins, split across GRID_COUNT columns: on a 1080 px
                // screen where the margins come to 144 px, each cell is (1080 - 144) / 2 = 468 px
                // wide and 234 px tall.
                val gridWidth = (Resources.getSystem().displayMetrics.widthPixels - Utils.dp2px(imgPart.context, 24f + 24f).toInt()) / GRID_COUNT
                imgPart.layoutParams =
                    FrameLayout.LayoutParams(
                        gridWidth,
                        gridWidth / 2,
                    )
                // FIT_XY stretches the thumbnail to fill the 2:1 box, whatever the image's own
                // aspect ratio is.
                imgPart.scaleType = ImageView.ScaleType.FIT_XY
            }
        }
    }
}
