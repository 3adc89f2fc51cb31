package com.talvelio.common

/**
 * On the UI thread after LoadTextTask failed to read or parse the lesson text.
 */
internal class ShowLessonTextErrorRunnable(private val task: LoadTextTask, private val error: Exception) : Runnable {
    override fun run() {
        task.player.OnTextLoadingError(error)
    }
}
