/*
 * Moves and narrows a view as an AppBarLayout above it collapses inside a CoordinatorLayout. The
 * behavior depends on any AppBarLayout, and each change of that bar recomputes a collapse ratio
 * from its height and bottom. That ratio then sets the child's top margin and width through its
 * layout params. Sizes are read lazily and kept for later calls.
 */
package com.talvelio.tools.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.talvelio.R

class LinearLayoutBehavior(val context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {
    private lateinit var layoutParam: CoordinatorLayout.LayoutParams
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    private var toolbarHeight = 0f
    private var expandExtraHeight = 0f
    private var expandedWidth = 0f
    private var extraWidth = 0f

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        initVars(child, dependency)
        // Example: with a 300px bar and 90px toolbar, expandExtraHeight is 210; bottom 300 gives
        // ratio 0 and bottom 90 gives ratio 1.
        ratio = (dependency.height - dependency.bottom) / expandExtraHeight
        layoutParam = child.layoutParams as CoordinatorLayout.LayoutParams

        // Keeps the child's bottom on the bar's bottom edge, lifted up to 15px more as the bar
        // collapses.
        layoutParam.topMargin = (dependency.bottom - child.height - (ratio * 15)).toInt()
        // At ratio 0 the width is expandedWidth; at ratio 1 it shrinks by extraWidth.
        layoutParam.width = (expandedWidth - (extraWidth * ratio)).toInt()
        child.layoutParams = layoutParam
        return true
    }

    private var ratio = 0f
    /**
     * Zero marks a value as not yet read, so each one is computed once; expandExtraHeight keeps
     * the bar's height from the first change it sees.
     */
    private fun initVars(child: View, dependency: View) {
        if (toolbarHeight == 0f)
            toolbarHeight = context.resources.getDimension(R.dimen._45sdp)
        if (expandExtraHeight == 0f)
            expandExtraHeight = dependency.height - toolbarHeight
        if (expandedWidth == 0f)
            expandedWidth = context.resources.getDimension(R.dimen._200sdp)
        if (extraWidth == 0f)
            extraWidth = context.resources.getDimension(R.dimen._30sdp)
    }
}
