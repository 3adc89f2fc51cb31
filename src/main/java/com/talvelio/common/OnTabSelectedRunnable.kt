package com.talvelio.common

/**
 * After a locked statistics tab was touched, goes back to tab 1, the one open without the product.
 */
class OnTabSelectedRunnable(private val listener: StatisticsTabListener) : Runnable {
    override fun run() {
        listener.activity.tabLayout.getTabAt(1)?.select()
    }
}
