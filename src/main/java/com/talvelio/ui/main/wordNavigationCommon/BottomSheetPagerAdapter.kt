/*
 * Feeds ViewPager2 one page per BottomSheetTabsEnum constant. The page count and each position's
 * tab both come from values(), so tabs follow the enum's declaration order.
 */
package com.talvelio.ui.main.wordNavigationCommon

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvelio.data.enums.BottomSheetTabsEnum
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.ui.main.wordNavigationCommon.childPages.comment.CommentPageFragment
import com.talvelio.ui.main.wordNavigationCommon.childPages.dictionary.DictionaryPageFragment

class BottomSheetPagerAdapter(
        val fragment: FragmentManager,
        val lifecycleOwner: Lifecycle,
        val from: EnterFromEnum,
        private val selectedWord: LeitnerWordModel?
) : FragmentStateAdapter(fragment, lifecycleOwner) {

    override fun getItemCount(): Int
            = BottomSheetTabsEnum.values().size

    override fun createFragment(position: Int): Fragment {
        val data = BottomSheetTabsEnum.values()[position]
        return when (data) {
            // Both pages receive the entry point and the selected word, which may be null.
            BottomSheetTabsEnum.DICTIONARY -> DictionaryPageFragment.newInstance(from , selectedWord)
            BottomSheetTabsEnum.COMMENT -> CommentPageFragment.newInstance(from , selectedWord)
            else -> DictionaryPageFragment()
        }
    }
}
