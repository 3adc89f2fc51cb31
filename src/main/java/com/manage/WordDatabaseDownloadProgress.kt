package com.manage

/**
 * Shows the word database download between 20 and 80 of the update's 100 steps (20 is reported
 * before the download, 80 on a failure).
 */
internal class WordDatabaseDownloadProgress(
    private val check: WordDatabaseVersionCheck
) : (Int, Int, String?) -> Unit {
    override fun invoke(progress: Int, total: Int, text: String?) {
        val step = if (total > 0) 20 + progress * 60 / total else 20
        check.onProgress(step, 100, text, true)
    }
}
