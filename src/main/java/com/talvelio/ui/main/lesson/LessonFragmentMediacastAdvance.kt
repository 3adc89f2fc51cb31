package com.talvelio.ui.main.lesson

import com.talvelio.service.lessonPlayer.LessonService

/**
 * Lets the service consume a pending mediacast advance; when it is accepted, hides the
 * next panel and forwards the advance to the view model.
 */
internal fun LessonFragment.handleMediacastAdvance(
    lessonService: LessonService,
    advance: LessonService.MediacastAdvance?,
) {
    // Null means nothing is pending.
    val direction = advance ?: return
    // A rejected advance leaves the panel and view model untouched.
    if (!lessonService.consumeMediacastAdvance(direction)) return
    hideNextPanel()
    viewModel.followMediacastAdvance(direction)
}
