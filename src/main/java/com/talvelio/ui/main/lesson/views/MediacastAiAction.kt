package com.talvelio.ui.main.lesson.views

/**
 * Names the AI feature a control or access check refers to.
 */
internal enum class MediacastAiAction {
    Ask,
    Practice,
}
