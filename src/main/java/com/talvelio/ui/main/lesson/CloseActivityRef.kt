/*
 * Invoking this with no arguments calls closeActivity on the held fragment.
 */
package com.talvelio.ui.main.lesson

internal class CloseActivityRef(private val fragment: LessonFragment) : () -> Unit {
    override fun invoke() = fragment.closeActivity()
}
