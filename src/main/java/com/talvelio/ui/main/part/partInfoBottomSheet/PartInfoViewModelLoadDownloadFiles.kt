/*
 * Applies a freshly loaded set of part files to the view model. If a plan is required, it either
 * signals that or flags it and refreshes the total size, then stops. Otherwise it reads the
 * current Fetch download queue and matches it to the files by a shared key. It then sets each
 * file's status, stores the files, counters and initialised flag on the view model, and emits the
 * total size. When asked to start, it queues every file that is not yet on disk.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import com.tonyodev.fetch2.Download
import com.talvelio.data.repository.PartDownloads
import com.talvelio.tools.utils.fileUtil.FileUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class PartInfoViewModelLoadDownloadFiles(
    private val startDownload: Boolean,
    private val viewModel: PartInfoViewModel,
    private val trackDownload: (() -> Unit)?
) : suspend (PartDownloads) -> Unit {

    override suspend fun invoke(downloads: PartDownloads) {
        if (downloads.requiresPlan) {
            if (startDownload) {
                viewModel._downloadPlanRequired.emit(Unit)
            } else {
                viewModel.downloadRequiresPlan = true
                viewModel.emitTotalDownloadSize()
            }
            return
        }

        viewModel.downloadRequiresPlan = false

        // Turns the callback-based getDownloads into a suspend call that resumes with the whole
        // queue list.
        val queued = suspendCancellableCoroutine<List<Download>> { cont ->
            viewModel.downloadManager.getFetchInstance().getDownloads { list -> cont.resume(list) }
        }
        val queuedMap = queued.associateBy(viewModel::downloadKey)
        // LinkedHashMap keeps the order of downloads.files; on a duplicate key the later file
        // wins. A null storageUrl throws here, before any view model state is changed.
        val downloadsMap = downloads.files.associateByTo(LinkedHashMap()) { file ->
            viewModel.downloadKey(file.pid, checkNotNull(file.storageUrl))
        }

        downloadsMap.entries.forEach { (key, file) ->
            val download = queuedMap[key]
            // Only a queued entry in a downloading status shows live progress; otherwise the
            // status is read from the file, with the queued entry or null.
            if (download != null && viewModel.isDownloadingStatus(download.status))
                viewModel.updateDownloadProgress(file, download)
            else
                viewModel.readFileStatus(file, download)
        }

        viewModel.lessonFilesMap = downloadsMap

        // Read before unsavedActivities is overwritten below, so it reflects the previous load.
        val hadCache = viewModel.unsavedActivities > 0

        viewModel.downloadableActivityIds = downloads.activityIds
        viewModel.unsavedActivities = downloads.unsavedActivities
        viewModel.isInitialised = true
        viewModel.emitTotalDownloadSize()

        if (startDownload) {
            if (downloadsMap.isEmpty() && viewModel.downloadableActivityIds.isEmpty())
                return

            // Relies on the statuses set in the loop above; only NOT_EXISTS files are queued.
            // Example: with no earlier unsaved activities and an empty queue, no tracking happens;
            // with earlier unsaved activities, tracking always happens.
            val queue = downloadsMap.values.filter { it.existanceStatus == FileUtil.ResourceExistsStatus.NOT_EXISTS }

            // Tracked unless there were no unsaved activities and nothing new is queued or something is already waiting
            if (!(!hadCache
                        && (queue.isEmpty()
                        || downloadsMap.values.any { it.existanceStatus == FileUtil.ResourceExistsStatus.WAIT_FOR_DOWNLOAD })))
                trackDownload?.invoke()

            queue.forEach {
                viewModel.queueDownload(
                    it.pid,
                    checkNotNull(it.url),
                    it.completedSizeKb,
                    it.fileType,
                    checkNotNull(it.storageUrl)
                )
            }
        }
    }
}
