/*
 * Locks the statistics tabs behind a purchase and styles the selected tab. Without the product,
 * picking any tab except position 1 opens a purchase-required dialog and posts
 * OnTabSelectedRunnable; otherwise the pager moves to the tab and its label gets accent text on
 * the background color. Deselected tabs return to pale text on a transparent background.
 */
package com.talvelio.common

import android.graphics.Color
import android.os.Handler
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.manage.PurchaseManager
import com.talvelio.R

class StatisticsTabListener(internal val activity: StatisticsActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (!activity.hasProduct && tab.position != 1) {
            PurchaseManager.ShowPurchaseRequiredDialog(activity, PurchaseManager.PRODUCT_FEATURES, R.string.purchase_required_statistics, true)
            // Posting defers the runnable until after this selection callback returns.
            Handler().post(OnTabSelectedRunnable(this))
        } else {
            activity.pager.currentItem = tab.position
            (tab.customView as TextView?)!!.apply {
                setTextColor(activity.GetThemeColor(R.attr.colorAccent))
                setBackgroundColor(activity.GetThemeColor(R.attr.ColorBackground))
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        (tab.customView as TextView?)!!.apply {
            setTextColor(activity.GetThemeColor(R.attr.ColorTextPale))
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
