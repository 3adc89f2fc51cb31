/*
 * Serves one CollectionPageFragment per PageDataModel to a ViewPager2. The companion build method
 * creates the adapter, attaches it to the given pager with a zoom-out page transformer, and
 * returns it.
 */
package com.talvelio.ui.main.collectionJournal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.talvelio.data.models.PageDataModel
import com.talvelio.tools.utils.ZoomOutPageTransformer
import com.talvelio.ui.main.collectionJournal.ui.CollectionPageFragment

class CollectionJournalAdapter
constructor(fa: FragmentActivity, private val pageModels: List<PageDataModel>) :
    FragmentStateAdapter(fa) {

    companion object {
        fun build(
            fa: FragmentActivity,
            pageDataModelList: List<PageDataModel>,
            viewPager2: ViewPager2
        ): com.talvelio.ui.main.collectionJournal.CollectionJournalAdapter {
            val adapter = com.talvelio.ui.main.collectionJournal.CollectionJournalAdapter(
                fa,
                pageDataModelList
            )
            // Swiping is turned off, so the pager changes page only when code sets currentItem,
            // such as the tab listener in CollectionJournalFragment.
            viewPager2.isUserInputEnabled = false
            viewPager2.adapter = adapter
            viewPager2.setPageTransformer(ZoomOutPageTransformer())
            return adapter
        }

        const val FREE_PAGE = 0
        const val FIRST_PAGE = 0
    }

    override
    fun getItemCount(): Int {
        return pageModels.size
    }

    override
    fun createFragment(position: Int): Fragment {
        // Position indexes pageModels directly, so it must lie in 0 until getItemCount().
        return CollectionPageFragment.newInstance(pageModels[position])
    }

}
