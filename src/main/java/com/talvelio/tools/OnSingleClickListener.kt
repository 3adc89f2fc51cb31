/*
 * Wraps a click listener so that a click is only passed on if at least DELAY_MILLIS of elapsed
 * real time has passed since the last accepted click. The last-click timestamp lives in the
 * companion object, so every instance shares one throttle window: a click on one view also blocks
 * clicks on any other wrapped view.
 */
package com.talvelio.tools

import android.os.SystemClock
import android.view.View

class OnSingleClickListener(private val onClickListener: View.OnClickListener) : View.OnClickListener {
    @Suppress("unused")
    constructor(listener: (View) -> Unit) : this(View.OnClickListener { listener(it) })

    override fun onClick(v: View) {
        val currentTimeMillis = SystemClock.elapsedRealtime()
        // For example, with an accepted click at 1000 ms, a click at 1150 is dropped, while one at
        // 1200 runs and moves the window.
        if (currentTimeMillis >= previousClickTimeMillis + DELAY_MILLIS) {
            previousClickTimeMillis = currentTimeMillis
            onClickListener.onClick(v)
        }
    }

    companion object {
        private const val DELAY_MILLIS = 200L
        /**
         * Starts at 0, so the first click passes once uptime is at least 200 ms.
         */
        private var previousClickTimeMillis: Long = 0L
    }
}
