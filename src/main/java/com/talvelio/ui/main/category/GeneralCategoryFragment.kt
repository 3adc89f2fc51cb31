/*
 * Shows a paged, vertical list of general categories and opens a category-tag screen when an item
 * is tapped. Paging data flows from the view model's notifyList into the adapter, which is wrapped
 * with header and footer rows that report loading state. init wires the list, the paging
 * collection and the toolbar, and item taps come back from the adapter through onClickOnItem.
 */
package com.talvelio.ui.main.category

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.GeneralCategoryClickTypeEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.models.GeneralCategoryModel
import com.talvelio.data.models.PartCategoryInputModel
import com.talvelio.databinding.GeneralCategoryFragmentBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.paging.PagingLoadStateAdapter
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.category.adapter.GeneralCategoryAdapter
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class GeneralCategoryFragment :
    Hilt_GeneralCategoryFragment<GeneralCategoryFragmentBinding, GeneralCategoryViewModel>(
        true
    ) {
    @Inject
    lateinit var imageLoader: ImageLoaderManager
    /**
     * Holds the running submission so the next emission can cancel it; it stays null until the
     * first emission arrives.
     */
    private var searchJob: Job? = null
    override val screenTrackName: ScreenTrackName by lazy { ScreenTrackName.ALL_CATEGORIES }
    override val viewModel: GeneralCategoryViewModel by viewModels()
    private val args: GeneralCategoryFragmentArgs by navArgs()


    /**
     * Lazy so that requireContext is first called from init, when the fragment is attached.
     */
    val layoutManager: LinearLayoutManager by lazy {
        ZLog.i("layoutManager", tag = "ffsdn4sqz")
        LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Item taps from each row are routed back through onClickOnItem.
     */
    val generalCategoryAdapter: GeneralCategoryAdapter by lazy {
        GeneralCategoryAdapter(
            isRtlMode(),
            imageLoader,
            ::onClickOnItem
        )
    }

    /**
     * The footer and header both wrap the same adapter, so each reflects that adapter's load
     * state.
     */
    private val footerAdapter: PagingLoadStateAdapter<GeneralCategoryModel, GeneralCategoryAdapter.GeneralCategoryViewHolder> by lazy {
        PagingLoadStateAdapter(
            generalCategoryAdapter
        )
    }
    private val headerAdapter: PagingLoadStateAdapter<GeneralCategoryModel, GeneralCategoryAdapter.GeneralCategoryViewHolder> by lazy {
        PagingLoadStateAdapter(
            generalCategoryAdapter
        )
    }

    override fun getLayout() = GeneralCategoryFragmentBinding.inflate(layoutInflater)

    override fun init() {

        // The RecyclerView restores a saved scroll position only once the adapter has items, so
        // the position is not lost while paging data is still empty.
        generalCategoryAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.recyclerPartResources.apply {
            layoutManager = this@GeneralCategoryFragment.layoutManager
            adapter = generalCategoryAdapter.withLoadStateHeaderAndFooter(
                footer = footerAdapter,
                header = headerAdapter
            )
        }
        // Collection runs only while the lifecycle is at least STARTED and runs in the fragment's
        // scope. Each submission runs in the view's scope, so it ends when the view is destroyed.
        viewModel.notifyList.flowWithLifecycle(
            lifecycle,
            Lifecycle.State.STARTED
        ).onEach { data ->
            // Only the latest paging data is submitted; a previous submission is cancelled
            searchJob?.cancel()
            searchJob = viewLifecycleOwner.lifecycleScope.launch {
                // pagingData must be non-null here; a null value throws.
                generalCategoryAdapter.submitData(data.pagingData!!)
            }
        }.launchIn(lifecycleScope)
        binding.toolbar.title.text = getString(R.string.all_categories)
        binding.toolbar.back.setOnSingleClickListener { findNavController().navigateUp()}

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

    /**
     * The only handled type expects data to be a PartCategoryInputModel; any other value fails the
     * cast with ClassCastException.
     */
    internal fun onClickOnItem(type: GeneralCategoryClickTypeEnum, data: Any?) {
        when (type) {
            GeneralCategoryClickTypeEnum.OPEN_GENERAL_CATEGORY_ITEM -> {
                val model = data as PartCategoryInputModel
                // Forwards the tapped model together with the language argument this screen
                // received.
                safeNavigate(
                    GeneralCategoryFragmentDirections.actionGeneralCategoryFragmentToCategoryTagFragment(
                        model, args.language
                    )
                )

            }
        }
    }


}
