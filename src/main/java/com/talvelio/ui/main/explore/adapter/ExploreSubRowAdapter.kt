/*
 * Shows the items of one explore row in a horizontal list. A single ExploreRowTypeEnum is fixed
 * for all items, so the layout, the binding and the click handling depend on that type, not on the
 * position. Category rows use the row-1 layout with a background image. Part-by-tag,
 * part-by-category and person rows use the row-2 layout with a title, a rating and an image. The
 * parent adapter calls setList on each bind, and clicks leave through clickDelegate as an
 * ExploreClickTypeEnum plus a payload.
 */
package com.talvelio.ui.main.explore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.enums.ExploreClickTypeEnum
import com.talvelio.data.enums.ExploreRowTypeEnum
import com.talvelio.data.models.ExploreSubRowModel
import com.talvelio.data.models.PartCategoryInputModel
import com.talvelio.databinding.ItemExploreRow1Binding
import com.talvelio.databinding.ItemExploreRow2Binding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.extensionFunctions.bindCourseRating
import com.talvelio.usecase.ImageLoaderManager

class ExploreSubRowAdapter(
    val type: ExploreRowTypeEnum,
    val isRtl: Boolean,
    var imageLoader: ImageLoaderManager,
    val clickDelegate: (ExploreClickTypeEnum, Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setList is first called.
     */
    private var exploreSubRowModel: List<ExploreSubRowModel> = listOf()

    fun setList(list: List<ExploreSubRowModel>) {
        exploreSubRowModel = list
        // Every item is redrawn with no diffing, even when the new list equals the old one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored because the adapter's fixed type chooses the layout; for any type
        // not listed, creating a holder throws IllegalArgumentException.
        when (type) {
            ExploreRowTypeEnum.TYPE_CATEGORY -> return ExploreRowType1ViewHolder(ItemExploreRow1Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ExploreRowTypeEnum.TYPE_PART_BY_TAG -> return ExploreRowType2ViewHolder(ItemExploreRow2Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ExploreRowTypeEnum.TYPE_PART_BY_CATEGORY -> return ExploreRowType2ViewHolder(ItemExploreRow2Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            ExploreRowTypeEnum.TYPE_PERSON -> return ExploreRowType2ViewHolder(ItemExploreRow2Binding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw IllegalArgumentException("invalid type?!")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = exploreSubRowModel[position]
        // Each cast matches the holder class that onCreateViewHolder built for the same type, so
        // it holds as long as type does not change.
        when (type) {
            ExploreRowTypeEnum.TYPE_CATEGORY -> onBindRowType1(holder as ExploreRowType1ViewHolder, row)
            ExploreRowTypeEnum.TYPE_PART_BY_TAG -> onBindRowType2(holder as ExploreRowType2ViewHolder, row)
            ExploreRowTypeEnum.TYPE_PART_BY_CATEGORY -> onBindRowType2(holder as ExploreRowType2ViewHolder, row)
            ExploreRowTypeEnum.TYPE_PERSON -> onBindRowType2(holder as ExploreRowType2ViewHolder, row)
            else -> {}
        }
    }


    private fun onBindRowType2(viewHolder: ExploreRowType2ViewHolder, item: ExploreSubRowModel) {
        viewHolder.binding.txtTitle.text = item.title.get(isRtl)
        // bindCourseRating gets the average and the count together, so both come from the same
        // item.
        viewHolder.binding.txtRating.bindCourseRating(item.averageRating, item.ratingCount, true)
        // The wide thumbnail path is loaded into the part image, with the transparent colour
        // resource as the third argument.
        imageLoader.loadImageByShortPath(viewHolder.binding.imgPart, item.thumbnailPath.wide, android.R.color.transparent)
    }

    private fun onBindRowType1(viewHolder: ExploreRowType1ViewHolder, item: ExploreSubRowModel) {
        viewHolder.binding.txtTitle.text = item.title.get(isRtl)
        // Category cards show only a title and a background image, with no rating.
        imageLoader.loadImageByShortPath(viewHolder.binding.imgBackground, item.thumbnailPath.wide, android.R.color.transparent)
    }

    override fun getItemCount(): Int {
        return exploreSubRowModel.size
    }

    /**
     * onCreateViewHolder builds this holder only for TYPE_CATEGORY rows.
     */
    inner class ExploreRowType1ViewHolder(val binding: ItemExploreRow1Binding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The whole card becomes one stop for screen readers instead of separate title and
            // image stops.
            ViewCompat.setScreenReaderFocusable(binding.root, true)
            binding.root.setOnSingleClickListener {
                // A negative bindingAdapterPosition means the holder is not bound, so the click is
                // ignored rather than indexing the list with -1.
                if (bindingAdapterPosition >= 0) {
                    val row = exploreSubRowModel[bindingAdapterPosition]
                    when (type) {
                        ExploreRowTypeEnum.TYPE_CATEGORY -> {
                            // The sub-row's own id and localized title open that category, unlike
                            // the parent's see-more, which uses the row's seeMoreQuery.
                            val input = PartCategoryInputModel(categoryTitle = row.title.get(isRtl), categoryId = row.id)
                            clickDelegate.invoke(ExploreClickTypeEnum.OPEN_PART_CATEGORY_ITEM, input)
                        }
                        ExploreRowTypeEnum.TYPE_PART_BY_TAG -> {
                            clickDelegate.invoke(ExploreClickTypeEnum.OPEN_PART_ITEM, row.id.toLong())
                        }
                        ExploreRowTypeEnum.TYPE_PART_BY_CATEGORY -> {
                            clickDelegate.invoke(ExploreClickTypeEnum.OPEN_PART_ITEM, row.id.toLong())
                        }
                        else -> {}
                    }
                }
            }
        }
    }


    /**
     * onCreateViewHolder builds this holder for part-by-tag, part-by-category and person rows, so
     * one click rule must cover all three.
     */
    inner class ExploreRowType2ViewHolder(val binding: ItemExploreRow2Binding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // As with the row-1 card, screen readers focus on the whole item at once.
            ViewCompat.setScreenReaderFocusable(binding.root, true)
            binding.root.setOnSingleClickListener {
                if (bindingAdapterPosition >= 0 && type != ExploreRowTypeEnum.TYPE_PERSON) {
                    // Every row-2 item but a person opens a part by its id converted to Long; a
                    // person has no screen to open, as in search.
                    val partId = exploreSubRowModel[bindingAdapterPosition].id.toLong()
                    clickDelegate.invoke(ExploreClickTypeEnum.OPEN_PART_ITEM, partId)
                }
            }
        }
    }
}
