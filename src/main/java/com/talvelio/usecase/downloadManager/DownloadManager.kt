package com.talvelio.usecase.downloadManager

import androidx.lifecycle.LiveData
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Status
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.tools.utils.fileUtil.FileUtil

/**
 * Drives downloads through a Fetch instance and keeps the download service notification in step
 * with them.
 */
interface DownloadManager {

    fun showErrorNotification()
    fun startServiceNotification()

    /**
     * Called when the foreground download service has run out of its allowed time.
     */
    fun onForegroundServiceTimeout()

    /**
     * Called when the app returns to the foreground.
     */
    fun onAppForeground()

    /**
     * Called when starting the foreground download service failed.
     */
    fun onForegroundServiceStartFailed()

    fun stopServiceNotification()
    fun updateNotification(download: Download)
    fun addDownloadToQueue(downloadRequestItem: DownloadRequestItemModel)
    fun getFetchInstance(): Fetch
    fun getCurrentDownloadLiveData(): LiveData<Download>
    /**
     * Takes the size as text and returns it as a whole number of kilobytes.
     */
    fun getTotalSizeKb(size: String): Long
    fun getDownloadingStatuses(): List<Status>
    fun getCancelStatuses(): List<Status>
    fun getDownloadSpeed(downloadedBytesPerSecond: Long): String
    fun deleteAllFailedDownloaded()
    /**
     * Each value pairs a file type with whether that resource exists; only entries matching that
     * status are meant to be removed.
     */
    fun deleteFailedDownloaded(lessonDownloadQueueStatus: HashMap<String, Pair<FileUtil.FileType, FileUtil.ResourceExistsStatus>>)
}
