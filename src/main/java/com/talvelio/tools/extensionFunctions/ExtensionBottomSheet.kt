package com.talvelio.tools.extensionFunctions

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Sets the view's height to heightRatio of the screen height; without withStatusBar the status
 * bar's height is left out first.
 */
fun Fragment.maximized(view: View, withStatusBar: Boolean = true, heightRatio: Float = 1.0f) {
    val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = if (withStatusBar || statusBarId == 0) 0 else resources.getDimensionPixelSize(statusBarId)
    val height = ((resources.displayMetrics.heightPixels - statusBarHeight) * heightRatio).toInt()
    view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        .apply { this.height = height }
}

fun setStateExpanded(behavior: BottomSheetBehavior<*>) {
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
}

fun setStateExpanded(fragment: Fragment, behavior: BottomSheetBehavior<*>) {
    setStateExpanded(behavior)
}

/**
 * Runs action once, the next time the sheet settles collapsed or hidden.
 */
fun <V : View> BottomSheetBehavior<V>.afterClose(action: () -> Unit) {
    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                removeBottomSheetCallback(this)
                action()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
}
