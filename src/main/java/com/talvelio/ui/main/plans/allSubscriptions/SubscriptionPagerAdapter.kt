/*
 * Supplies ViewPager2 pages, one SubscriptionPageFragment per Subscription in subscriptionTabs.
 * Every page gets the same entry source, pid, monetize location, translate mode and landscape
 * flag. FragmentStateAdapter creates these fragments on demand under the given FragmentManager and
 * Lifecycle.
 */
package com.talvelio.ui.main.plans.allSubscriptions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.source.remote.responses.Subscription
import com.talvelio.tools.utils.log.ZLog

class SubscriptionPagerAdapter(
    val fragment: FragmentManager,
    val lifecycleOwner: Lifecycle,
    private val subscriptionTabs: List<Subscription>,
    private val enterFromEnum: EnterFromEnum,
    private val pid: String? = null,
    private val monetizeLocationEnum: MonetizeLocationEnum,
    private val translateMode: String = "",
    private val isLandscapeMode: Boolean = false
) : FragmentStateAdapter(fragment, lifecycleOwner){
    /**
     * The page count equals the number of tabs, so an empty list gives a pager with no pages.
     */
    override fun getItemCount(): Int {
        return subscriptionTabs.size
    }

    override fun createFragment(position: Int): Fragment {
        ZLog.i("enterFromEnum: ${enterFromEnum.name}", tag = "ttttttttttttt")
        // Only the Subscription changes with position. All other arguments are shared by every
        // page.
        return SubscriptionPageFragment.newInstance(
            subscriptionTabs[position],
            enterFromEnum,
            pid,
            monetizeLocationEnum,
            translateMode,
            isLandscapeMode
        )
    }


}
