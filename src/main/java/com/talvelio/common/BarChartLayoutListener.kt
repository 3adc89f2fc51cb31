package com.talvelio.common

import android.view.ViewTreeObserver
import android.widget.LinearLayout

/**
 * Once the Leitner slot row is laid out, makes each slot as tall as it is wide, then stops
 * listening.
 */
class BarChartLayoutListener(private val slots: LinearLayout) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        slots.viewTreeObserver.removeOnGlobalLayoutListener(this)
        for (i in 0 until slots.childCount) {
            val slot = slots.getChildAt(i)
            if (slot.width > 0 && slot.layoutParams.height != slot.width) {
                slot.layoutParams = slot.layoutParams.apply { height = slot.width }
            }
        }
    }
}
