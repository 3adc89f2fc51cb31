/*
 * Suspending effect body that delegates to the view model's scroll handling.
 */
package com.talvelio.ui.main.lesson.screens

import com.talvelio.ui.main.lesson.LessonViewModel

internal suspend fun handleScrollEffect(viewModel: LessonViewModel) {
    viewModel.handleScroll()
}
