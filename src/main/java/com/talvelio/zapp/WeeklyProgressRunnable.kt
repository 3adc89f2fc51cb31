/*
 * Sets one CircleProgressBar in the weekly progress row to its value from progressValues, read at
 * offset plus index.
 */
package com.talvelio.zapp

import android.widget.LinearLayout
import com.talvelio.common.widget.CircleProgressBar

class WeeklyProgressRunnable(
    private val index: Int,
    private val activity: MainActivity,
    private val progressValues: IntArray,
    private val offset: Int
): Runnable {
    override fun run() {
        val weeklyProgressView = activity.findViewById<LinearLayout>(R.id.weeklyProgress)
        //+1 skips the first child view
        val currentCircleProgressBar = weeklyProgressView.getChildAt(index + 1) as CircleProgressBar
        // Example: offset 7 and index 2 read progressValues[9] into child 3.
        currentCircleProgressBar.SetProgress(progressValues[offset + index])
    }
}
