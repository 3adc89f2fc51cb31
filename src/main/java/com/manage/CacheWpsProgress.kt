package com.manage

/**
 * Reads every word/phrase and every Leitner entry into the memory caches of their databases,
 * reporting the rows read.
 */
internal object CacheWpsProgress : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(progress: (Int, Int, String?, Boolean?) -> Unit) {
        DatabaseManager.wpDatabase.Initialize { current, total, text -> progress(current, total, text, null) }
        DatabaseManager.leitnerDatabase.Initialize { current, total, text -> progress(current, total, text, null) }
    }
}
