/*
 * Keeps the view model's current index in step with manual swiping by reporting the last fully
 * visible position after each scroll.
 */
package com.talvelio.ui.main.leitner

import androidx.recyclerview.widget.RecyclerView

internal class LeitnerPagingListener(
    private val fragment: LeitnerFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val lastCompletelyVisibleItemPosition = fragment.layoutManager.findLastCompletelyVisibleItemPosition()
        // Skips the -1 returned when no item is completely visible.
        if (lastCompletelyVisibleItemPosition >= 0) {
            fragment.viewModel.setCurrentIndexBySwiping(lastCompletelyVisibleItemPosition)
        }
    }
}
