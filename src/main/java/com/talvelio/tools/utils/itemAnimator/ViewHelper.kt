/*
 * Restores a view's alpha, scale, translation and rotation to defaults, centres its pivot, and
 * clears its animator's interpolator and delay.
 */
package com.talvelio.tools.utils.itemAnimator

import android.view.View

object ViewHelper {
    @JvmStatic
    fun clear(v: View) {
        v.alpha = 1f
        v.scaleY = 1f
        v.scaleX = 1f
        v.translationY = 0f
        v.translationX = 0f
        v.rotation = 0f
        v.rotationY = 0f
        v.rotationX = 0f
        // Int divided by Float, so a measured height of 201 gives pivotY 100.5.
        v.pivotY = v.measuredHeight / 2.toFloat()
        v.pivotX = v.measuredWidth / 2.toFloat()
        v.animate()
                .setInterpolator(null)
                .startDelay = 0
    }
}
