/*
 * Holds compile-time tag strings naming the scrollbar, its indicator and container.
 */
package com.talvelio.ui.main.lesson.views

object TestTagsScrollbar {
    const val scrollbar = "scrollbar"
    const val scrollbarIndicator = "scrollbarIndicator"
    const val scrollbarContainer = "scrollbarContainer"
}
