/*
 * Invoking this passes its String argument unchanged to the view model's trackHintViewed.
 */
package com.talvelio.ui.main.lesson

internal class TrackHintViewedRef(private val viewModel: LessonViewModel) : (String) -> Unit {
    override fun invoke(p1: String) = viewModel.trackHintViewed(p1)
}
