/*
 * Holds the view model and forwards each String it gets to trackHintViewed.
 */
package com.talvelio.ui.main.lesson

internal class TrackHintViewedAltRef(private val viewModel: LessonViewModel) : (String) -> Unit {
    override fun invoke(p1: String) = viewModel.trackHintViewed(p1)
}
