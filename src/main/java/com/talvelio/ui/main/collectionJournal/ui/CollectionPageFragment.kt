/*
 * Shows one collection page. The PageDataModel stored by newInstance is read back in onCreate,
 * init builds a CollectionPageAdapter while a shimmer placeholder is visible, and onResume asks
 * the view model for that page's type. When collectionPageLiveData emits, its layouts go to the
 * adapter and the shimmer stops. Tapping an item navigates to the part info screen with that
 * item's pid.
 */
package com.talvelio.ui.main.collectionJournal.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.talvelio.data.models.PageDataModel
import com.talvelio.databinding.FragmentCollectionPageBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.ui.main.collectionJournal.CollectionJournalFragmentDirections
import com.talvelio.ui.main.collectionJournal.CollectionJournalViewModel
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * A simple [Fragment] subclass.
 * Use the [CollectionPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
@AndroidEntryPoint(BaseFragment::class)
class CollectionPageFragment :
    Hilt_CollectionPageFragment<FragmentCollectionPageBinding, CollectionJournalViewModel>(false) {

    /**
     * viewModels() scopes the view model to this fragment, so each page instance has its own
     * instance and its own loaded state.
     */
    private val viewModelLazy: CollectionJournalViewModel by viewModels()
    override val viewModel: CollectionJournalViewModel get() = viewModelLazy
    override fun getLayout(): FragmentCollectionPageBinding =
        FragmentCollectionPageBinding.inflate(
            layoutInflater
        )

    private lateinit var collectionPageAdapter: CollectionPageAdapter

    private var pageDataModel: PageDataModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the key that newInstance wrote, and without arguments pageDataModel stays
            // null.
            pageDataModel = it.getParcelable(ARG_Collection_Model)
        }
    }

    override fun init() {
        startShimmer()
        collectionPageAdapter =
            CollectionPageAdapter.build(binding.rv, isRtlMode(), imageLoader) {
                safeNavigate(
                    CollectionJournalFragmentDirections.actionCollectionJournalFragmentToPartInfoFragment(
                        it.pid
                    )
                )
            }

    }


    override fun onResume() {
        super.onResume()
        // Fetches only while the view model reports a first load, so coming back to the fragment
        // does not reload. A null pageDataModel means no request is made here and the shimmer
        // keeps showing.
        if (viewModel.isFirstTimeLoad)
            pageDataModel?.let {
                viewModel.getCollection(it.type)
            }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // collectionPageAdapter is lateinit, so init must have built it before this observer first
        // runs, or the access throws.
        viewModel.collectionPageLiveData.observe(viewLifecycleOwner) {
            collectionPageAdapter.setItem(it.layouts)
            stopShimmer()
        }
    }

    private fun startShimmer() {
        binding.shimmerFrameLayout1.startShimmer()
        // The placeholder stays visible until data arrives, and stopShimmer sets it to GONE so it
        // takes no layout space.
        binding.shimmerCollectionPlaceHolder.visibility = View.VISIBLE
    }

    private fun stopShimmer() {
        binding.shimmerFrameLayout1.stopShimmer()
        binding.shimmerCollectionPlaceHolder.visibility = View.GONE
    }

    /**
     * Filled by Hilt, and init reads it when building the adapter.
     */
    @Inject
    lateinit var imageLoader: ImageLoaderManager


    companion object {

        private const val ARG_Collection_Model =
            "ARG_Collection_Model"

        @JvmStatic
        fun newInstance(pageModel: PageDataModel) =
            CollectionPageFragment().apply {
                arguments = bundleOf(
                    ARG_Collection_Model to pageModel
                )
            }
    }
}
