/*
 * Blocks parent touch interception so the view keeps its own gestures; returning false leaves
 * normal handling intact.
 */
package com.manage

import android.view.MotionEvent
import android.view.View

internal object WordInformationManagerWebViewTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
