/*
 * Function object handing each AiDestination it receives to the fragment's openMediacastAi.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.ui.main.ai.AiDestination

internal class OpenMediacastAiRef(private val fragment: LessonFragment) : (AiDestination) -> Unit {
    override fun invoke(p1: AiDestination) = fragment.openMediacastAi(p1)
}
