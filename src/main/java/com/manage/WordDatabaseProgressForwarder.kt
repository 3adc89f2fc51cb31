package com.manage

/**
 * Passes the word database copy's progress on to the task progress, marking the task visible.
 */
internal class WordDatabaseProgressForwarder(
    private val onProgress: (Int, Int, String?, Boolean?) -> Unit
) : (Int, Int, String?) -> Unit {
    override fun invoke(progress: Int, total: Int, text: String?) {
        onProgress(progress, total, text, true)
    }
}
