/*
 * Builds a tabbed collection screen in which one fixed list of three PageDataModel entries feeds
 * both the ViewPager2 adapter and the TabLayout, so tab index and page index match. Selecting a
 * tab stores its position in the view model and moves the pager. onResume reselects the stored
 * tab.
 */
package com.talvelio.ui.main.collectionJournal

import androidx.fragment.app.viewModels

import com.google.android.material.tabs.TabLayout
import com.talvelio.R
import com.talvelio.data.enums.CollectionEnum
import com.talvelio.data.models.PageDataModel
import com.talvelio.databinding.FragmentCollectionJournalBinding
import com.talvelio.tools.base.BaseFragmentDatabinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragmentDatabinding::class)
class CollectionJournalFragment :
    Hilt_CollectionJournalFragment<FragmentCollectionJournalBinding, CollectionJournalViewModel>(false) {

    override
    fun init() {
        CollectionJournalAdapter.build(
            requireActivity(),
            collectionTabs,
            binding.vp
        )

        collectionTabs.forEach { tab ->
            binding.tab.addTab(
                binding.tab.newTab().setText(tab.title).setIcon(
                    when (tab.type) {
                        // Tab types are matched against the enum type values, and any type not
                        // listed falls back to icon_vector.
                        CollectionEnum.ZAPP.type -> R.drawable.icon_vector
                        CollectionEnum.ZBOOK.type -> R.drawable.ic_zbook
                        CollectionEnum.ZOOM.type -> R.drawable.ic_zoom
                        else -> R.drawable.icon_vector
                    }
                )
            )
        }

        collectionJournalViewModel.isUserAccessZoomZbook()

        // The tab listener is attached only after this, so this initial selection never writes
        // tabCurrentPosition.
        binding.vp.currentItem = 0
        binding.tab.getTabAt(0)?.select()

        binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab records position 0 but leaves the pager where it is.
                collectionJournalViewModel.tabCurrentPosition = tab?.position ?: 0
                if (tab != null) {
                    binding.vp.currentItem = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override
    fun onResume() {
        super.onResume()

        // Reselecting the stored tab goes through the listener and moves the pager. If that tab is
        // already selected, only the empty onTabReselected runs.
        binding.tab.selectTab(binding.tab.getTabAt(collectionJournalViewModel.tabCurrentPosition))
    }

    override fun getLayout(): FragmentCollectionJournalBinding {
        return FragmentCollectionJournalBinding.inflate(layoutInflater)
    }

    override val viewModel: CollectionJournalViewModel get() {
        return collectionJournalViewModel
    }

    private val collectionJournalViewModel: CollectionJournalViewModel by viewModels()

    /**
     * This is built lazily once per fragment instance, and the adapter and the tab loop both read
     * the same list.
     */
    private val collectionTabs: List<PageDataModel> by lazy {
        listOf(
            PageDataModel(R.string.zapp, CollectionEnum.ZAPP.type),
            PageDataModel(R.string.zbook, CollectionEnum.ZBOOK.type),
            PageDataModel(R.string.zoom, CollectionEnum.ZOOM.type)
        )
    }
}
