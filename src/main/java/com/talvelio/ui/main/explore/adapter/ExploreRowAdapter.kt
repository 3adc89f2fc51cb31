/*
 * Shows a vertical list of explore rows. Each row has a title, a see-more button that can be
 * hidden, and a nested horizontal RecyclerView fed by its own ExploreSubRowAdapter. The row's type
 * id is the view type, so each view holder builds its sub-row adapter once for that type and
 * reuses it on every rebind. Clicks and drags are not handled here: they go out through
 * clickDelegate and onRowInteraction.
 */
package com.talvelio.ui.main.explore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.ExploreClickTypeEnum
import com.talvelio.data.enums.ExploreRowTypeEnum
import com.talvelio.data.models.ExploreRowModel
import com.talvelio.data.models.PartCategoryInputModel
import com.talvelio.databinding.ItemExploreBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.ImageLoaderManager

class ExploreRowAdapter(
    private val explores: List<ExploreRowModel>,
    private val isRtl: Boolean,
    var imageLoader: ImageLoaderManager,
    private val clickDelegate: (ExploreClickTypeEnum, Any) -> Unit,
    private val onRowInteraction: (eventName: String, rowName: String) -> Unit
) : RecyclerView.Adapter<ExploreRowAdapter.ExploreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreViewHolder {
        val binding = ItemExploreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExploreViewHolder(binding, viewType)
    }

    override fun onBindViewHolder(holder: ExploreViewHolder, position: Int) {
        val exploreRow = explores[position]
        val rowTitle = exploreRow.title.get(isRtl)
        holder.binding.txtTitle.text = rowTitle
        // A category row always shows see-more, since its click does not read seeMoreQuery; any
        // other row hides the button only when seeMoreQuery is blank.
        holder.binding.btnSeeMore.isGone =
            exploreRow.type != ExploreRowTypeEnum.TYPE_CATEGORY && exploreRow.seeMoreQuery.isBlank()
        holder.binding.btnSeeMore.contentDescription = holder.itemView.context.getString(R.string.explore_see_all_section, rowTitle)
        // A new horizontal LinearLayoutManager is attached on each bind, while the holder's
        // sub-row adapter is kept and refilled below.
        holder.binding.recyclerExploreSubRow.layoutManager = LinearLayoutManager(holder.binding.root.context, RecyclerView.HORIZONTAL, false)
        holder.binding.recyclerExploreSubRow.adapter = holder.subRowAdapter
        holder.subRowAdapter.setList(exploreRow.exploreSubRows)
    }

    override fun getItemViewType(position: Int): Int {
        // Holders are recycled only among rows with the same type id, which keeps each holder's
        // lazily built subRowAdapter matched to the rows it is bound to.
        return explores[position].type.id
    }

    override fun getItemCount(): Int {
        return explores.size
    }


    inner class ExploreViewHolder(val binding: ItemExploreBinding, val type: Int) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The type here comes from getItemViewType, so first finds the enum whose id it is; an id
         * matching no enum entry would throw NoSuchElementException.
         */
        val subRowAdapter by lazy { ExploreSubRowAdapter(ExploreRowTypeEnum.values().first { it.id == type }, isRtl, imageLoader, clickDelegate) }

        init {
            ViewCompat.setAccessibilityHeading(binding.txtTitle, true)
            // Reading subRowAdapter here creates the lazy adapter when the holder is built;
            // PREVENT_WHEN_EMPTY delays restoring the nested list's scroll state until items are
            // set.
            subRowAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
            binding.recyclerExploreSubRow.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // bindingAdapterPosition is NO_POSITION (-1) when the holder is not bound,
                        // so getOrNull returns null and no swipe event is sent.
                        val rowModel = explores.getOrNull(bindingAdapterPosition)
                        rowModel?.catalogRowName?.let { onRowInteraction("explore_row_swiped", it) }
                    }
                }
            })

            binding.btnSeeMore.setOnSingleClickListener {
                // A negative position means the holder is not bound to a row, so the click is
                // dropped.
                if (bindingAdapterPosition >= 0) {
                    val exploreRow = explores[bindingAdapterPosition]
                    when (exploreRow.type) {
                        // Category see-more carries no row data, only Unit.
                        ExploreRowTypeEnum.TYPE_CATEGORY -> clickDelegate.invoke(ExploreClickTypeEnum.SEE_MORE_CATEGORY, Unit)
                        ExploreRowTypeEnum.TYPE_PART_BY_TAG -> {
                            exploreRow.catalogRowName?.let { onRowInteraction("explore_row_clicked_on_more", it) }
                            // For tag rows, seeMoreQuery is passed as the tag id; for category
                            // rows below, it is passed as the category id, and any other row type
                            // does nothing.
                            val partCategory = PartCategoryInputModel(tagTitle = exploreRow.title.get(isRtl), tagId = exploreRow.seeMoreQuery)
                            clickDelegate.invoke(ExploreClickTypeEnum.SEE_MORE_PART_CATEGORY, partCategory)
                        }
                        ExploreRowTypeEnum.TYPE_PART_BY_CATEGORY -> {
                            val partCategory = PartCategoryInputModel(categoryTitle = exploreRow.title.get(isRtl), categoryId = exploreRow.seeMoreQuery)
                            clickDelegate.invoke(ExploreClickTypeEnum.SEE_MORE_PART_CATEGORY, partCategory)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
