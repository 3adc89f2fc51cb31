/*
 * Forwards a Boolean to the fragment's navigation-bar and status-bar visibility setter.
 */
package com.talvelio.ui.main.lesson

internal class SetBarsVisibilityRef(private val fragment: LessonFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = fragment.setNavigationBarAndStatusBarVisibility(p1)
}
