/*
 * Function object that forwards each call to the fragment's closeActivity.
 */
package com.talvelio.ui.main.lesson

internal class CloseActivityAltRef(private val fragment: LessonFragment) : () -> Unit {
    override fun invoke() = fragment.closeActivity()
}
