/*
 * A search screen that shows either saved history or paged search results in one RecyclerView,
 * driven by what the user types. Text changes are debounced and sent to the view model, which
 * emits list models on notifyList. Each model sets the adapter's mode and replaces its paging
 * data. The adapter's load states then decide which of the list, the shimmer placeholder or the
 * centered error view is visible. The adapter mode is state shared by the click handler, the
 * load-state collector and the "recent searches" heading logic.
 */
package com.talvelio.ui.main.search

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.GeneralSearchClickTypeEnum
import com.talvelio.data.enums.GeneralSearchModeEnum
import com.talvelio.data.interfaces.GeneralSearchRow
import com.talvelio.data.models.PartCategoryInputModel
import com.talvelio.databinding.FragmentGeneralSearchBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.extensionFunctions.afterTextChangedFlow
import com.talvelio.tools.paging.PagingLoadStateAdapter
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.search.adapter.GeneralSearchAdapter
import com.talvelio.ui.main.search.adapter.GeneralSearchAdapter.SearchCategoryRow
import com.talvelio.ui.main.search.adapter.GeneralSearchAdapter.SearchPartRow
import com.talvelio.ui.main.search.adapter.GeneralSearchAdapter.SearchTagRow
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription

@AndroidEntryPoint(BaseFragment::class)
class GeneralSearchFragment :
    Hilt_GeneralSearchFragment<FragmentGeneralSearchBinding, GeneralSearchViewModel>(false) {

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    override val viewModel: GeneralSearchViewModel by viewModels()
    private val args: GeneralSearchFragmentArgs by navArgs()
    /**
     * submitData suspends while it collects the given data, so each new list model cancels this
     * job before launching a fresh submission.
     */
    private var submitListJob: Job? = null

    /**
     * Lazy, so it is first built in onViewCreated, after injection has set imageLoader. Its mode
     * stays NONE until the first list model arrives.
     */
    private val generalSearchAdapter by lazy {
        GeneralSearchAdapter(
            isRtlMode(),
            GeneralSearchModeEnum.NONE,
            imageLoader,
            ::onRowClick
        )
    }

    /**
     * Both are passed to withLoadStateHeaderAndFooter below, which feeds the header the prepend
     * load state and the footer the append load state.
     */
    private val headerAdapter: PagingLoadStateAdapter<GeneralSearchRow, RecyclerView.ViewHolder> by lazy {
        PagingLoadStateAdapter(generalSearchAdapter)
    }
    private val footerAdapter: PagingLoadStateAdapter<GeneralSearchRow, RecyclerView.ViewHolder> by lazy {
        PagingLoadStateAdapter(generalSearchAdapter)
    }

    /**
     * Hides the keyboard, logs the action and reports the current query to analytics for every
     * action except removal, then dispatches by type. The runtime type of data must match the
     * action (SearchPartRow, SearchCategoryRow, SearchTagRow or String), or the cast throws
     * ClassCastException.
     */
    private fun onRowClick(actionType: GeneralSearchClickTypeEnum, data: Any?) {

        Utils.hideSoftKeyboard(binding.edtSearch)

        ZLog.i("onRowClick->${actionType.name}", tag = "ffsdn21ed")
        if (actionType != GeneralSearchClickTypeEnum.REMOVE_SEARCH_ITEM)
            viewModel.appAnalyticsManager.searchItemEvent(binding.edtSearch.text.toString())
        when (actionType) {
            GeneralSearchClickTypeEnum.OPEN_PART -> {
                val partObj = data as SearchPartRow
                // Only clicks made on fresh search results are saved to history; opening a row
                // while in history mode leaves history unchanged.
                if (generalSearchAdapter.mode == GeneralSearchModeEnum.SEARCH_RESULT_MODE) {
                    viewModel.addToSearchHistory(partObj)
                }
                val partId = partObj.id
                safeNavigate(
                    GeneralSearchFragmentDirections.actionGeneralSearchFragmentToPartFragment(
                        partId.toLong()
                    )
                )
            }

            GeneralSearchClickTypeEnum.OPEN_PERSON -> {
                // nothing to open for a person
            }

            // Category and tag clicks open the same destination; the input model carries only the
            // category fields or only the tag fields, and args.language is forwarded unchanged.
            GeneralSearchClickTypeEnum.OPEN_CATEGORY -> {
                val catObj = data as SearchCategoryRow
                if (generalSearchAdapter.mode == GeneralSearchModeEnum.SEARCH_RESULT_MODE) {
                    viewModel.addToSearchHistory(catObj)
                }
                val catId = catObj.id
                val title = catObj.title.get(isRtlMode())
                safeNavigate(
                    GeneralSearchFragmentDirections.actionGeneralSearchFragmentToCategoryTagFragment(
                        PartCategoryInputModel(categoryTitle = title, categoryId = catId),
                        args.language,
                    )
                )
            }

            GeneralSearchClickTypeEnum.OPEN_TAG -> {
                val tagObj = data as SearchTagRow
                if (generalSearchAdapter.mode == GeneralSearchModeEnum.SEARCH_RESULT_MODE) {
                    viewModel.addToSearchHistory(tagObj)
                }
                val tagId = tagObj.id
                val title = tagObj.title.get(isRtlMode())
                safeNavigate(
                    GeneralSearchFragmentDirections.actionGeneralSearchFragmentToCategoryTagFragment(
                        PartCategoryInputModel(tagTitle = title, tagId = tagId),
                        args.language
                    )
                )
            }

            // Removal neither sends analytics nor navigates; the String payload is handed straight
            // to the view model.
            GeneralSearchClickTypeEnum.REMOVE_SEARCH_ITEM -> {
                val item = data as String
                viewModel.removeFromSearchHistory(item)
            }
        }
    }

    override fun getLayout() = FragmentGeneralSearchBinding.inflate(layoutInflater)

    override fun init() {

        // Clearing the text goes through the text flow below, which hides this button at once and
        // requests history after the debounce.
        binding.clearSearchText.setOnSingleClickListener {
            binding.edtSearch.text?.clear()
        }

        // Returning true only for the search action consumes it after hiding the keyboard; any
        // other action is left to default handling.
        binding.edtSearch.setOnEditorActionListener { textView, actionId, _ ->
            val actionFinished = actionId == IME_ACTION_SEARCH
            if (actionFinished)
                Utils.hideSoftKeyboard(textView)
            return@setOnEditorActionListener actionFinished
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.retryButton.setOnSingleClickListener {
            // Re-runs failed page loads; the button is only shown for a refresh error.
            generalSearchAdapter.retry()
        }

        binding.back.setOnSingleClickListener {
            findNavController().navigateUp()
        }

        // Mirrors the back icon in left-to-right layouts; in right-to-left layouts it keeps its
        // drawn orientation.
        if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR)
            binding.back.scaleX = -1f

        binding.recyclerGeneralHistory.layoutManager =
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )

        // The RecyclerView holds back restoring its scroll position until the adapter has items,
        // which matters because pages arrive asynchronously.
        generalSearchAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        binding.recyclerGeneralHistory.adapter =
            generalSearchAdapter.withLoadStateHeaderAndFooter(headerAdapter, footerAdapter)

        // Sets the initial state for any text already present; the flow below keeps it in sync as
        // the text changes.
        binding.clearSearchText.visibility =
            if (binding.edtSearch.text?.isNotEmpty() == true) View.VISIBLE else View.GONE

        // The clear icon updates on every keystroke, before the debounce, while the view model
        // call waits for an 800 ms pause. Typing "abc" quickly sends a single
        // generalSearchAll("abc"). Deleting everything requests history instead.
        binding.edtSearch.afterTextChangedFlow().map {
            it?.toString() ?: ""
        }.onEach {
            // visibility of the "clear search text" icon
            binding.clearSearchText.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }.debounce(DEBOUNCE_SEARCH).onEach { query ->

            if (query.isEmpty()) {
                viewModel.generalSearchHistory()
            } else {

                viewModel.generalSearchAll(query, args.language)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The heading depends on itemCount, which only changes once submitted pages land, so it is
        // re-evaluated on each update.
        generalSearchAdapter.onPagesUpdatedFlow.onEach {
            updateRecentSearchesHeading()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // flowWithLifecycle restarts upstream collection each time the view reaches RESUMED, so
        // onSubscription runs again on every resume. While lastQuery is empty, that run opens the
        // keyboard and requests history; with a stored query, nothing is requested here.
        viewModel.notifyList
            .onSubscription {
                // no query yet: show the history and open the keyboard
                if (viewModel.lastQuery.isEmpty()) {
                    Utils.showSoftKeyboard(binding.edtSearch)
                    viewModel.generalSearchHistory()
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { generalListModel ->

                submitListJob?.cancel()

                // The mode is set before the new data is submitted, so clicks and load states that
                // follow are read against the new mode.
                generalSearchAdapter.mode = generalListModel.listMode

                // The heading is hidden at once for non-history modes; for history it is shown
                // only after items exist, through updateRecentSearchesHeading.
                if (generalListModel.listMode != GeneralSearchModeEnum.HISTORY_ITEM_MODE)
                    binding.recentSearches.visibility = View.GONE

                submitListJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Result and history modes need a non-null pagingData. CLEAR_LIST_MODE submits
                    // empty data. Any other mode, such as NONE, only changes the mode and keeps
                    // the current items.
                    if (generalListModel.listMode == GeneralSearchModeEnum.SEARCH_RESULT_MODE ||
                        generalListModel.listMode == GeneralSearchModeEnum.HISTORY_ITEM_MODE
                    )
                        generalSearchAdapter.submitData(generalListModel.pagingData!!)
                    else if (generalListModel.listMode == GeneralSearchModeEnum.CLEAR_LIST_MODE)
                        generalSearchAdapter.submitData(PagingData.empty())
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        //         منطق: لود استیت توی حالت search اعمال بشه.
        generalSearchAdapter.loadStateFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { loadState ->
                if (generalSearchAdapter.mode == GeneralSearchModeEnum.SEARCH_RESULT_MODE) {
                    // Errors are checked in refresh, append, prepend order, and only the first one
                    // found is passed to handleError, after the keyboard is hidden.
                    val e = when {
                        loadState.refresh is LoadState.Error -> (loadState.refresh as LoadState.Error).error
                        loadState.append is LoadState.Error -> (loadState.append as LoadState.Error).error
                        loadState.prepend is LoadState.Error -> (loadState.prepend as LoadState.Error).error
                        else -> null
                    }
                    if (e != null) {
                        Utils.hideSoftKeyboard(binding.edtSearch)
                        viewModel.handleError(
                            throwable = e,
                            subject = "searchAll (General)"
                        )
                    }

                    // The refresh state alone picks the full-screen state. NotLoading with zero
                    // items and a non-empty lastQuery shows the not-found message without retry.
                    // Otherwise the list is shown.
                    when (loadState.refresh) {
                        is LoadState.NotLoading -> {
                            if (generalSearchAdapter.itemCount == 0 && viewModel.lastQuery.isNotEmpty()) {
                                showFullCenterError(
                                    getString(
                                        R.string.not_found_result_for_this_word,
                                        viewModel.lastQuery
                                    ),
                                    R.drawable.ic_not_found_search,
                                    needRetry = false
                                )

                                hideSearchOrHistoryList()
                                hideShimmerLoading()
                            } else {
                                showSearchOrHistoryList()
                                hideShimmerLoading()
                                hideFullCenterError()

                                // The flag is cleared after one use, so later appends do not jump
                                // back to the top.
                                if (viewModel.needScrollTop) {
                                    binding.recyclerGeneralHistory.scrollToPosition(0)
                                    viewModel.needScrollTop = false
                                }
                            }
                        }

                        is LoadState.Loading -> {
                            showShimmerLoading()
                            hideFullCenterError()
                            hideSearchOrHistoryList()
                        }

                        is LoadState.Error -> {
                            // A refresh error shows the network message with the retry button,
                            // which calls generalSearchAdapter.retry().
                            showFullCenterError(
                                getString(R.string.error_network_try_again),
                                R.drawable.ic_error_no_connection,
                                needRetry = true
                            )
                            hideSearchOrHistoryList()
                            hideShimmerLoading()
                        }
                    }
                } else if (generalSearchAdapter.mode == GeneralSearchModeEnum.HISTORY_ITEM_MODE) {
                    hideShimmerLoading()
                    hideFullCenterError()
                    showSearchOrHistoryList()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    /**
     * The retry button is shown only when needRetry is true, so the not-found case hides it.
     */
    private fun showFullCenterError(message: String, errorIcon: Int, needRetry: Boolean) {
        binding.fullCenterError.visibility = View.VISIBLE
        binding.retryButton.visibility = if (needRetry) View.VISIBLE else View.GONE
        binding.txtCenterError.text = message
        binding.imgCenterError.setImageResource(errorIcon)
    }

    private fun showSearchOrHistoryList() {
        binding.recyclerGeneralHistory.visibility = View.VISIBLE
        updateRecentSearchesHeading()
    }

    /**
     * The heading is hidden together with the list, because updateRecentSearchesHeading only runs
     * on page updates and when the list is shown.
     */
    private fun hideSearchOrHistoryList() {
        binding.recyclerGeneralHistory.visibility = View.GONE
        binding.recentSearches.visibility = View.GONE
    }

    /**
     * The heading needs three things: a visible list, history mode and at least one row. An empty
     * history therefore shows no heading. itemCount is read from the inner adapter, so header and
     * footer rows are not counted.
     */
    private fun updateRecentSearchesHeading() {
        binding.recentSearches.visibility =
            if (binding.recyclerGeneralHistory.visibility == View.VISIBLE &&
                generalSearchAdapter.mode == GeneralSearchModeEnum.HISTORY_ITEM_MODE &&
                generalSearchAdapter.itemCount > 0
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun hideFullCenterError() {
        binding.fullCenterError.visibility = View.GONE
    }

    private fun hideShimmerLoading() {
        binding.shimmerSearch.visibility = View.GONE
    }

    private fun showShimmerLoading() {
        binding.shimmerSearch.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Milliseconds of no typing before the query is sent to the view model.
         */
        const val DEBOUNCE_SEARCH = 800L
    }

}
