/*
 * A paged RecyclerView adapter that lists four kinds of search rows (part, category, tag and
 * person), each with its own layout binding, but fills all of them through one shared bindRow
 * helper on the part-row binding. getItemViewType maps each row's class to a SearchItemTypeEnum
 * id. onCreateViewHolder inflates the binding for that id, and onBindViewHolder casts the item
 * back to the same class. The mutable mode decides whether the trailing icon is a removable close
 * button (history mode) or a passive arrow. Every click is reported through clickDelegate: row
 * taps send an open action with the row object, and close taps send REMOVE_SEARCH_ITEM with the
 * row id.
 */
package com.talvelio.ui.main.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.GeneralSearchClickTypeEnum
import com.talvelio.data.enums.GeneralSearchModeEnum
import com.talvelio.data.enums.SearchItemTypeEnum
import com.talvelio.data.interfaces.GeneralSearchRow
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.databinding.ItemSearchHistoryCategoryBinding
import com.talvelio.databinding.ItemSearchHistoryPartBinding
import com.talvelio.databinding.ItemSearchHistoryPersonBinding
import com.talvelio.databinding.ItemSearchHistoryTagBinding
import com.talvelio.tools.extensionFunctions.bindCourseRating
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.ImageLoaderManager

/**
 * isRtlMode is passed to DualLanguageTextModel.get for every title and subtitle, so it picks which
 * text a row shows. clickDelegate is the only way clicks leave the adapter.
 */
class GeneralSearchAdapter(
    private val isRtlMode: Boolean = true,
    mode: GeneralSearchModeEnum,
    val imageLoader: ImageLoaderManager,
    private val clickDelegate: (GeneralSearchClickTypeEnum, Any) -> Unit,
) : PagingDataAdapter<GeneralSearchRow, RecyclerView.ViewHolder>(GeneralSearchAdapterDiffCallback) {

    var mode: GeneralSearchModeEnum = mode
        set(value) {
            // This is true only when exactly one of the old and new values is HISTORY_ITEM_MODE.
            // For example, going from a non-history mode to HISTORY_ITEM_MODE gives true, while
            // moving between two non-history values gives false and skips the redraw.
            val historyModeChanged =
                (field == GeneralSearchModeEnum.HISTORY_ITEM_MODE) !=
                    (value == GeneralSearchModeEnum.HISTORY_ITEM_MODE)
            // The field is assigned before notifying, so the rebinds triggered below read the new
            // mode in bindRow.
            field = value
            // Redraw rows only when switching into or out of history mode.
            if (historyModeChanged && itemCount > 0) notifyItemRangeChanged(0, itemCount)
        }

    /**
     * Any other item throws, including the null that PagingDataAdapter returns for a placeholder
     * that hasn't loaded yet.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is GeneralSearchAdapter.SearchPartRow -> SearchItemTypeEnum.TYPE_PART.id
            is GeneralSearchAdapter.SearchCategoryRow -> SearchItemTypeEnum.TYPE_CATEGORY.id
            is GeneralSearchAdapter.SearchTagRow -> SearchItemTypeEnum.TYPE_TAG.id
            is GeneralSearchAdapter.SearchPersonRow -> SearchItemTypeEnum.TYPE_PERSON.id
            else -> throw IllegalArgumentException("unknown row")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The casts hold because the view type came from the same row class in getItemViewType.
        // There is no else branch, so an unrecognised holder is left unbound.
        when (holder) {
            is PartViewHolder -> onBindPart(holder, item as GeneralSearchAdapter.SearchPartRow)
            is CategoryViewHolder -> onBindCategory(holder, item as GeneralSearchAdapter.SearchCategoryRow)
            is TagViewHolder -> onBindTag(holder, item as GeneralSearchAdapter.SearchTagRow)
            is PersonViewHolder -> onBindPerson(holder, item as GeneralSearchAdapter.SearchPersonRow)
        }
    }

    private fun onBindPart(holder: PartViewHolder, rowSearch: GeneralSearchAdapter.SearchPartRow) {
        // Rows whose id starts with '-' are shown without a subtitle.
        val hideSubtitle = rowSearch.id.startsWith('-')
        holder.binding.bindRow(
            title = rowSearch.title,
            subtitle = rowSearch.subtitle.takeIf { !hideSubtitle },
            thumbnailUrl = rowSearch.thumbnailUrl,
            averageRating = rowSearch.averageRating,
            ratingCount = rowSearch.ratingCount,
        )
    }

    /**
     * Category, tag and person bindings expose their part-row layout as baseLayout, so they reuse
     * bindRow. Their ratings stay at the null defaults.
     */
    private fun onBindCategory(holder: CategoryViewHolder, rowSearch: GeneralSearchAdapter.SearchCategoryRow) {
        holder.binding.baseLayout.bindRow(
            title = rowSearch.title,
            subtitle = rowSearch.subtitle,
            thumbnailUrl = rowSearch.thumbnailUrl,
        )
    }

    private fun onBindTag(holder: TagViewHolder, rowSearch: GeneralSearchAdapter.SearchTagRow) {
        holder.binding.baseLayout.bindRow(
            title = rowSearch.title,
            subtitle = rowSearch.subtitle,
            thumbnailUrl = rowSearch.thumbnailUrl,
        )
    }

    private fun onBindPerson(holder: PersonViewHolder, rowSearch: GeneralSearchAdapter.SearchPersonRow) {
        holder.binding.baseLayout.bindRow(
            title = rowSearch.title,
            subtitle = rowSearch.subtitle,
            thumbnailUrl = rowSearch.thumbnailUrl,
        )
    }

    private fun ItemSearchHistoryPartBinding.bindRow(
        title: DualLanguageTextModel,
        subtitle: DualLanguageTextModel?,
        thumbnailUrl: String,
        averageRating: Double? = null,
        ratingCount: Long? = null,
    ) {
        val titleText = title.get(isRtlMode)
        // A null subtitle, or one whose text is null, becomes "" so the visibility check below can
        // treat it as blank.
        val subtitleText = subtitle?.get(isRtlMode).orEmpty()
        txtTitle.text = titleText
        txtSubtitle.text = subtitleText
        txtSubtitle.isVisible = subtitleText.isNotBlank()
        // Non-part rows always reach this line with both rating values null.
        txtRating.bindCourseRating(averageRating, ratingCount)

        val context = root.context

        val isHistoryMode = mode == GeneralSearchModeEnum.HISTORY_ITEM_MODE
        // Only the arrow is mirrored, and only in a left-to-right layout. History mode in LTR
        // gives the close icon unflipped, and search mode in RTL gives the arrow unflipped.
        val shouldMirror = !isHistoryMode && context.resources.configuration.layoutDirection ==
            View.LAYOUT_DIRECTION_LTR

        imgClose.apply {
            setImageResource(
                if (isHistoryMode) {
                    R.drawable.ic_close2
                } else {
                    R.drawable.ic_arrow_left_transparent
                },
            )

            // Holders are recycled, so scaleX is reset to 1 explicitly. Otherwise a view mirrored
            // for an earlier bind would stay flipped.
            scaleX = if (shouldMirror) -1f else 1f

            // Outside history mode the icon is made inert for touch, focus and accessibility. The
            // click listener also re-checks mode, since these flags alone may not stop it.
            isClickable = isHistoryMode
            isFocusable = isHistoryMode
            importantForAccessibility = if (isHistoryMode) {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            contentDescription = if (isHistoryMode) {
                // The row's title text is formatted into the spoken label, so each close button
                // announces which entry it removes.
                context.getString(R.string.general_search_remove_recent, titleText)
            } else {
                null
            }
        }

        // The row's thumbnail path is handed to the image loader together with a drawable resource
        // for the same image view.
        imageLoader.loadImageByShortPath(
            imgThumbnail,
            thumbnailUrl,
            R.drawable.shape_background_discovery_search,
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Each binding is inflated with attachToParent set to false, because RecyclerView attaches
        // item views itself. An id outside the four types throws.
        when (viewType) {
            SearchItemTypeEnum.TYPE_PART.id -> {
                return PartViewHolder(
                    ItemSearchHistoryPartBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    ),
                )
            }

            SearchItemTypeEnum.TYPE_CATEGORY.id -> {
                return CategoryViewHolder(
                    ItemSearchHistoryCategoryBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    ),
                )
            }

            SearchItemTypeEnum.TYPE_TAG.id -> {
                return TagViewHolder(
                    ItemSearchHistoryTagBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    ),
                )
            }

            SearchItemTypeEnum.TYPE_PERSON.id -> {
                return PersonViewHolder(
                    ItemSearchHistoryPersonBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    ),
                )
            }

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Rows are data classes, so equality compares every field. Only part rows carry the optional
     * rating values that bindRow shows.
     */
    data class SearchPartRow(
        override val id: String,
        val title: DualLanguageTextModel,
        val subtitle: DualLanguageTextModel,
        val thumbnailUrl: String,
        val averageRating: Double? = null,
        val ratingCount: Long? = null,
    ) : GeneralSearchRow

    data class SearchCategoryRow(
        override val id: String,
        val title: DualLanguageTextModel,
        val subtitle: DualLanguageTextModel,
        val thumbnailUrl: String,
    ) : GeneralSearchRow

    data class SearchTagRow(
        override val id: String,
        val title: DualLanguageTextModel,
        val subtitle: DualLanguageTextModel,
        val thumbnailUrl: String,
    ) : GeneralSearchRow

    data class SearchPersonRow(
        override val id: String,
        val title: DualLanguageTextModel,
        val subtitle: DualLanguageTextModel,
        val thumbnailUrl: String,
    ) : GeneralSearchRow

    /**
     * The holder is inner so its listeners can reach getItem, mode and clickDelegate. Listeners
     * are set once at creation and find their row by position at click time, not per bind.
     */
    inner class PartViewHolder(val binding: ItemSearchHistoryPartBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            setRowClickListeners(binding, GeneralSearchClickTypeEnum.OPEN_PART)
        }
    }

    inner class CategoryViewHolder(val binding: ItemSearchHistoryCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            setRowClickListeners(binding.baseLayout, GeneralSearchClickTypeEnum.OPEN_CATEGORY)
        }
    }

    inner class TagViewHolder(val binding: ItemSearchHistoryTagBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            setRowClickListeners(binding.baseLayout, GeneralSearchClickTypeEnum.OPEN_TAG)
        }
    }

    inner class PersonViewHolder(val binding: ItemSearchHistoryPersonBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            setRowClickListeners(binding.baseLayout, GeneralSearchClickTypeEnum.OPEN_PERSON)
        }
    }

    /**
     * Both listeners look up the item when the click happens, so a recycled holder never reports
     * the row it showed earlier.
     */
    private fun RecyclerView.ViewHolder.setRowClickListeners(
        binding: ItemSearchHistoryPartBinding,
        openAction: GeneralSearchClickTypeEnum,
    ) {
        binding.root.setOnSingleClickListener {
            val finalPostion = bindingAdapterPosition
            // NO_POSITION appears when the holder's item was removed or the adapter has updates
            // pending. Such clicks are dropped.
            if (finalPostion != RecyclerView.NO_POSITION) {
                // A null item (not yet loaded) sends nothing.
                getItem(finalPostion)?.let { rowSearch ->
                    clickDelegate(openAction, rowSearch)
                }
            }
        }

        binding.imgClose.setOnSingleClickListener {
            val finalPostion = bindingAdapterPosition
            // mode is read at click time, so a close tap outside history mode is ignored even if
            // the icon still receives it. Only the id is sent for removal, not the whole row.
            if (mode == GeneralSearchModeEnum.HISTORY_ITEM_MODE && finalPostion != RecyclerView.NO_POSITION) {
                getItem(finalPostion)?.let { rowSearch ->
                    clickDelegate(
                        GeneralSearchClickTypeEnum.REMOVE_SEARCH_ITEM,
                        rowSearch.id,
                    )
                }
            }
        }
    }
}
