/*
 * Converts whole dp or sp to pixels by the context's display metrics.
 */
package com.talvelio.common.util

import android.content.Context
import android.util.TypedValue

/**
 * Unit conversions by the display metrics of a context.
 */
object TypeConverter {
    /**
     * The float is truncated: at density 1.5, 3 dp is 4.5 px and gives 4.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    @JvmStatic
    fun sp2px(context: Context, sp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()
}
