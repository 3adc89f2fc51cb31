package com.talvelio.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * A DrawerLayout that leaves touches starting on the child with id interceptTouchEventChildId
 * to that child (for example a horizontally scrolling bar), instead of taking them as drawer drags.
 */
class AllowChildInterceptTouchEventDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DrawerLayout(context, attrs, defStyleAttr) {

    var interceptTouchEventChildId: Int = View.NO_ID
    private val rect = Rect()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (interceptTouchEventChildId != View.NO_ID) {
            val child = findViewById<View>(interceptTouchEventChildId)
            if (child != null && child.isShown && child.getGlobalVisibleRect(rect) &&
                rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
