/*
 * Declares two scrollbar selection choices: actionable always, or only while visible.
 */
package com.talvelio.ui.main.lesson.views

enum class ScrollbarSelectionActionable {
    Always,
    WhenVisible
}
