/*
 * Shared helpers that find onboarding controls among the visible views and tap them only when
 * ready, idling the main looper between checks so replies and UI updates land.
 */
package com.talvelio.onboarding

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.talvelio.R
import org.robolectric.Shadows.shadowOf

// The onboarding screens' steps and waits, shared by the onboarding tests.

internal fun choose(activity: Activity, label: String) {
    // Matches by prefix, so a label followed by more text still matches; disabled choices are
    // skipped.
    com.talvelio.start.Screens.tap(waitFor { views(activity).filterIsInstance<CompoundButton>().firstOrNull { it.text.startsWith(label) && it.isEnabled } })
}

internal fun next(activity: Activity) {
    com.talvelio.start.Screens.tap(waitFor { activity.findViewById<View>(R.id.next)?.takeIf { it.isEnabled && it.isShown } })
    // Returns only after the loading overlay is no longer visible; if loadingLayout is absent,
    // this waits until the timeout.
    waitFor { activity.findViewById<View>(R.id.loadingLayout)?.takeIf { it.visibility != View.VISIBLE } }
}

internal fun views(activity: Activity): List<View> {
    val found = mutableListOf<View>()
    fun walk(view: View) {
        // A hidden view's whole subtree is skipped, since no child of it can be shown.
        if (!view.isShown) return
        found += view
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.window.decorView)
    return found
}

/**
 * Polls every 50 ms for up to 20 s; unlike LessonScreens.waitFor, an exception thrown by get is
 * not caught and fails at once.
 */
internal fun <T : Any> waitFor(timeoutMillis: Long = 20_000, get: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        if (System.currentTimeMillis() > end) error("not reached in time")
        Thread.sleep(50)
    }
}
