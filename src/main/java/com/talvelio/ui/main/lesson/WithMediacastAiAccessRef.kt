/*
 * Three-argument function object forwarding a String, a MediacastAiAction and a no-argument
 * callback, unchanged, to the fragment's withMediacastAiAccess.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.ui.main.lesson.views.MediacastAiAction

internal class WithMediacastAiAccessRef(private val fragment: LessonFragment) : (String, MediacastAiAction, () -> Unit) -> Unit {
    override fun invoke(p1: String, p2: MediacastAiAction, p3: () -> Unit) =
        fragment.withMediacastAiAccess(p1, p2, p3)
}
