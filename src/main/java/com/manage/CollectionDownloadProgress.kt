package com.manage

/**
 * Passes the collection download's network progress on to its task progress, marking the task
 * visible.
 */
class CollectionDownloadProgress(
    private val onProgress: (Int, Int, String, Boolean) -> Unit
) : (Int, Int, String?) -> Unit {
    override fun invoke(progress: Int, total: Int, text: String?) {
        onProgress(progress, total, text ?: "", true)
    }
}
