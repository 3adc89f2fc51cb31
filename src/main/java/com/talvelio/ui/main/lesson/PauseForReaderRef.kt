/*
 * No-argument function object calling the fragment's pauseForReaderAction on each invocation.
 */
package com.talvelio.ui.main.lesson

internal class PauseForReaderRef(private val fragment: LessonFragment) : () -> Unit {
    override fun invoke() = fragment.pauseForReaderAction()
}
