/*
 * A ViewPager2 transformer that scales and fades pages by their distance from the center and hides
 * pages more than one page width away.
 */
package com.talvelio.tools.utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

private const val MIN_SCALE = 0.85f
private const val MIN_ALPHA = 0.5f

/**
 * Pages shrink toward [MIN_SCALE] and fade toward [MIN_ALPHA] as they move away from the center;
 * pages fully off screen are hidden.
 */
class ZoomOutPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        view.apply {
            val pageWidth = width
            val pageHeight = height
            when {
                position < -1 -> alpha = 0f
                position <= 1 -> {
                    // Scale falls from 1 at the center to MIN_SCALE at distance 0.15 and stays
                    // there; for example, position 0.1 gives 0.9.
                    val scaleFactor = max(MIN_SCALE, 1 - abs(position))
                    val vertMargin = pageHeight * (1 - scaleFactor) / 2
                    val horzMargin = pageWidth * (1 - scaleFactor) / 2
                    // Shifts the shrunk page back toward the center by the side gap that scaling
                    // left, less half the vertical gap.
                    translationX = if (position < 0) {
                        horzMargin - vertMargin / 2
                    } else {
                        -horzMargin + vertMargin / 2
                    }
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                    // Maps scale from 0.85 to 1 linearly onto alpha from 0.5 to 1; scale 0.9 gives
                    // 0.5 + (0.05 / 0.15) * 0.5, about 0.67.
                    alpha = (MIN_ALPHA + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA)))
                }
                else -> alpha = 0f
            }
        }
    }
}
