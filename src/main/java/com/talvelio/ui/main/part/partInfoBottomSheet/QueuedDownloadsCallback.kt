package com.talvelio.ui.main.part.partInfoBottomSheet

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

// Resumes the waiting coroutine with the downloads reported by Fetch.
internal class QueuedDownloadsCallback<R>(
    private val continuation: CancellableContinuation<List<Download>>,
) : Func<List<Download>> {
    override fun call(result: List<Download>) {
        // Resuming twice throws IllegalStateException; if the coroutine was cancelled, the result
        // is dropped.
        continuation.resume(result)
    }
}
