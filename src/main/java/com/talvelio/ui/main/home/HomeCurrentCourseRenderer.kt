package com.talvelio.ui.main.home

/** Forwards the current course to [HomeFragment.renderCurrentCourse]. */
private class HomeCurrentCourseRenderer(
    private val fragment: HomeFragment,
) : (HomeCurrentCourse) -> Unit {
    /**
     * Every value, including repeats, is passed on without any filtering.
     */
    override fun invoke(course: HomeCurrentCourse) = fragment.renderCurrentCourse(course)
}
