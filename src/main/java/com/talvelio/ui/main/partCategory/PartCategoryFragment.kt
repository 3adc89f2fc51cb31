/*
 * Shows a paged grid of part resources for one tag or category, with a sort menu, a shimmer
 * placeholder and a centred error or empty view. In onViewCreated, subscribing to the view model's
 * notifyList flow starts a search, and each PagingData it emits is submitted to the grid adapter.
 * The adapter's loadStateFlow then decides which of list, shimmer or centre error is visible.
 * Picking a sort option refreshes the adapter and asks the view model to search again, and the
 * results come back through the same notifyList path. Both flows are collected only while the
 * fragment is at least RESUMED.
 */
package com.talvelio.ui.main.partCategory

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import com.talvelio.R
import com.talvelio.data.enums.CategoryTagClickTypeEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.enums.SortByPartResourcesEnum
import com.talvelio.data.models.PartCategoryInputModel
import com.talvelio.data.models.PartResourceModel
import com.talvelio.databinding.PartCategoryFragmentBinding
import com.talvelio.tools.SpacesItemDecoration
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.paging.PagingLoadStateAdapter
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.partCategory.adapter.PartCategoryGridAdapter
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class PartCategoryFragment :
    Hilt_PartCategoryFragment<PartCategoryFragmentBinding, PartCategoryViewModel>(false) {

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    override val viewModel: PartCategoryViewModel by viewModels()

    /**
     * Treated as a tag page when the category title is empty, otherwise as a category page. The
     * name is assigned onto the enum constant itself; for example, tag title "Bolts" with tag id
     * 12 gives "Bolts - 12".
     */
    override val screenTrackName: ScreenTrackName by lazy {
        if (partCategoryInputModel.categoryTitle.isEmpty()) {
            ScreenTrackName.TAG_PAGE.also {
                it.screenName =
                    partCategoryInputModel.tagTitle + " - " + partCategoryInputModel.tagId
            }
        } else {
            ScreenTrackName.CATEGORY_PAGE.also {
                it.screenName =
                    partCategoryInputModel.categoryTitle + " - " + partCategoryInputModel.categoryId
            }
        }
    }

    /**
     * Coroutine currently feeding PagingData into gridAdapter. It is cancelled before each new
     * submission, so only the latest list is collected.
     */
    private var searchJob: Job? = null

    private val gridAdapter: PartCategoryGridAdapter by lazy {
        // The adapter reports item clicks through onClickOnItem.
        PartCategoryGridAdapter(isRtlMode(), imageLoader, ::onClickOnItem)
    }


    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup by lazy {
        object : GridLayoutManager.SpanSizeLookup() {
            /**
             * Positions index the concatenated header, grid and footer adapter. With 10 grid items
             * and a footer showing a load-state row, position 10 takes GRID_COUNT columns; every
             * other position takes 1.
             */
            override fun getSpanSize(position: Int): Int {
                return if (position == gridAdapter.itemCount && footerAdapter.itemCount > 0) {
                    PartCategoryGridAdapter.GRID_COUNT // The footer spans 2 columns
                } else {
                    1 // All other items span 1 column
                }
            }
        }
    }

    /**
     * Load-state row below the grid; spanSizeLookup reads its itemCount to size the last position.
     */
    private val footerAdapter: PagingLoadStateAdapter<PartResourceModel, PartCategoryGridAdapter.PartResourceViewHolder> by lazy {
        PagingLoadStateAdapter(gridAdapter)
    }
    /**
     * Header adapter is built the same way as the footer adapter
     */
    private val headerAdapter: PagingLoadStateAdapter<PartResourceModel, PartCategoryGridAdapter.PartResourceViewHolder> by lazy {
        PagingLoadStateAdapter(gridAdapter)
    }

    /**
     * Sort used for the first search and highlighted in the popup menu. changeSortMethod updates
     * it, and it starts as POPULARITY.
     */
    private var sortedBy: SortByPartResourcesEnum = SortByPartResourcesEnum.POPULARITY

    override fun getLayout() = PartCategoryFragmentBinding.inflate(layoutInflater)

    private val args: PartCategoryFragmentArgs by navArgs()

    /**
     * Read from the navigation arguments on every access.
     */
    private val partCategoryInputModel: PartCategoryInputModel
        get() = args.partCategoryInput

    /**
     * Prefers the tag title and falls back to the category title when the tag title is empty. It
     * is used for the toolbar and the not-found message.
     */
    private val title: String by lazy {
        if (partCategoryInputModel.tagTitle.isEmpty()) partCategoryInputModel.categoryTitle
        else partCategoryInputModel.tagTitle
    }

    override fun init() {
        binding.toolbar.more.visibility = View.VISIBLE
        binding.toolbar.more.setImageResource(R.drawable.ic_more_icon)

        val manager = GridLayoutManager(activity, PartCategoryGridAdapter.GRID_COUNT)
        binding.recyclerPartResources.apply {
            layoutManager = manager
        }
        // Without this lookup every cell, including the footer row, would take a single column.
        manager.spanSizeLookup = spanSizeLookup
        binding.recyclerPartResources.addItemDecoration(
            SpacesItemDecoration(
                spanCount = PartCategoryGridAdapter.GRID_COUNT,
                spacing = resources.getDimensionPixelSize(R.dimen._6dp),
                includeEdge = false
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackViewed(partCategoryInputModel)

        binding.toolbar.title.text = title
        // Header and footer rows show the adapter's append/prepend load states around the grid
        // items.
        binding.recyclerPartResources.adapter =
            gridAdapter.withLoadStateHeaderAndFooter(headerAdapter, footerAdapter)

        binding.retryButton.setOnSingleClickListener {
            // Re-runs the failed page load. The button is only visible for the network-error
            // state.
            gridAdapter.retry()
        }

        binding.toolbar.back.setOnSingleClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.more.setOnSingleClickListener {
            // Maps the chosen menu item id back to a sort value. An id that matches no
            // SortByPartResourcesEnum falls back to POPULARITY.
            addPopUpMenu(binding.toolbar.more) { itemId ->
                SortByPartResourcesEnum.values()
                    .firstOrNull { it.id == itemId }
                    .apply { changeSortMethod(this ?: SortByPartResourcesEnum.POPULARITY) }
            }
        }

        viewModel.notifyList
            .onSubscription {
                viewModel.searchPartsByCategoryTag(
                    partCategoryInputModel,
                    sortedBy,
                    args.language
                )
            }
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { tag ->
                ZLog.i("notifyList...", tag = "ffsdn23ras")
                // submitData suspends for as long as the PagingData is being collected, so each
                // list runs in its own job. The previous job is cancelled first. The !! throws if
                // an emission carries no PagingData.
                searchJob?.cancel()
                searchJob = viewLifecycleOwner.lifecycleScope.launch {
                    gridAdapter.submitData(tag.pagingData!!)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        gridAdapter.loadStateFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { combinedLoadStates ->
                ZLog.i("loadStates-->$combinedLoadStates", tag = "ffsdn3dzzzc")
                // Only the refresh state is checked. Append and prepend states are left to the
                // header and footer adapters.
                when (combinedLoadStates.refresh) {
                    is LoadState.Loading -> {
                        showShimmerLoading()
                        hideFullCenterError()
                        hideSearchList()
                    }
                    is LoadState.NotLoading -> {
                        // An empty result shows the not-found view only when the view model holds
                        // a last tag or last category. Otherwise the empty list stays visible.
                        if (gridAdapter.itemCount == 0
                            && (viewModel.lastTag.isNotEmpty() || viewModel.lastCategory.isNotEmpty())
                        ) {
                            showFullCenterError(
                                getString(R.string.not_found_result_for_this_tag_or_category, title),
                                R.drawable.ic_not_found_search,
                                false
                            )
                            hideSearchList()
                            hideShimmerLoading()
                        } else {
                            showSearchList()
                            hideShimmerLoading()
                            hideFullCenterError()
                        }
                    }
                    is LoadState.Error -> {
                        // Network failure: the retry button is shown (isShowRetry = true), and the
                        // list and shimmer are hidden.
                        showFullCenterError(
                            getString(R.string.error_network_try_again),
                            R.drawable.ic_error_no_connection,
                            true
                        )
                        hideSearchList()
                        hideShimmerLoading()
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }


    /**
     * Does nothing when the requested sort equals the view model's lastSorted. Otherwise it
     * refreshes the adapter, scrolls to the top, stores the sort and requests a new search, whose
     * PagingData arrives via notifyList.
     */
    private fun changeSortMethod(sortedBy: SortByPartResourcesEnum) {
        if (viewModel.lastSorted != sortedBy) {
            gridAdapter.refresh()
            binding.recyclerPartResources.scrollToPosition(0)
            this.sortedBy = sortedBy
            viewModel.searchPartsByCategoryTag(partCategoryInputModel, sortedBy, args.language)
        }
    }

    /**
     * Switches the anchor icon to the primary sort icon while the menu is open and back to the
     * grey one on dismiss. The entry for the current sortedBy is drawn in the theme's primary_main
     * colour. Always returns true; the caller ignores the result.
     */
    private fun addPopUpMenu(imageView: ImageView, onMenuClick: (Int) -> Unit): Boolean {
        imageView.setImageResource(R.drawable.ic_sort_primary_color)
        val context = imageView.context
        val w =
            ContextThemeWrapper(
                imageView.context,
                R.style.FaBodyCharacterStyle
            )
        // The themed wrapper applies FaBodyCharacterStyle to the popup.
        val popup = PopupMenu(w, imageView)
        for (sortedBy in SortByPartResourcesEnum.values()) {
            // Each menu item's id is the sort value's id, which is how onMenuClick maps the
            // selection back.
            popup.menu.add(
                0,
                sortedBy.id,
                0,
                if (this.sortedBy == sortedBy) {
                    Utils.getSpannableColorText(
                        context = context,
                        stringId = sortedBy.titleStringId,
                        colorId = Utils.getThemeColor(context, R.attr.primary_main)
                    )
                } else {
                    context.resources.getString(sortedBy.titleStringId)
                }
            )
        }
        popup.setOnMenuItemClickListener { item ->
            onMenuClick(item.itemId)
            false
        }
        popup.setOnDismissListener {
            imageView.setImageResource(R.drawable.ic_sort_gray)
        }
        popup.show()
        return true
    }

    private fun showSearchList() {
        binding.recyclerPartResources.visibility = View.VISIBLE
    }

    private fun hideSearchList() {
        binding.recyclerPartResources.visibility = View.GONE
    }

    private fun hideShimmerLoading() {
        binding.shimmerSearch.visibility = View.GONE
    }

    private fun showShimmerLoading() {
        binding.shimmerSearch.visibility = View.VISIBLE
    }

    private fun hideFullCenterError() {
        binding.fullCenterError.visibility = View.GONE
    }

    private fun showFullCenterError(message: String, imgId: Int, isShowRetry: Boolean) {
        binding.fullCenterError.visibility = View.VISIBLE
        // The retry button sits inside the centre error view and is hidden for the not-found case.
        binding.retryButton.visibility = if (!isShowRetry) View.GONE else View.VISIBLE
        binding.txtCenterError.text = message
        binding.imgCenterError.setImageResource(imgId)
    }

    /**
     * For OPEN_PART, data must be an Int part id. It is widened to Long for the navigation action,
     * and any other type makes the cast throw.
     */
    private fun onClickOnItem(clickType: CategoryTagClickTypeEnum, data: Any?) {
        when (clickType) {
            CategoryTagClickTypeEnum.OPEN_PART -> {
                safeNavigate(
                    PartCategoryFragmentDirections.actionCategoryTagFragmentToPartFragment(
                        (data as Int).toLong()
                    )
                )
            }
        }
    }

}
