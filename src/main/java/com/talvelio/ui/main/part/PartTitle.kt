/*
 * Uses a one-based chapter label, e.g. index 0 gives chapter 1, when a positive-pid part's title
 * is blank.
 */
package com.talvelio.ui.main.part

import android.content.Context
import com.talvelio.R

fun Context.partDisplayTitle(pid: Long, title: String, indexInParent: Int): String {
    return if (pid > 0 && title.isBlank()) {
        getString(R.string.chapter_number, indexInParent + 1)
    } else {
        title
    }
}
