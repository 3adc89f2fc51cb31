/*
 * Takes one String and forwards it unchanged to the fragment's prefetch call.
 */
package com.talvelio.ui.main.lesson

/**
 * Bound reference to [LessonFragment.prefetchMediacastAi].
 */
internal class PrefetchMediacastAiRef(private val fragment: LessonFragment) : (String) -> Unit {
    override fun invoke(p1: String) = fragment.prefetchMediacastAi(p1)
}
