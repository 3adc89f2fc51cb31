/*
 * Abstract base for downloading files with the Fetch library. Subclasses supply the Fetch
 * instance, its configuration and listener, and a LiveData of the current download. They also
 * handle queueing requests, building full URLs, speed and size text, notifications, and removing
 * failed downloads. The class itself defines only two fixed groupings of Fetch Status values and a
 * coarse status enum.
 */
package com.talvelio.tools.di.downloadManager

import android.content.Context
import androidx.lifecycle.LiveData
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Status
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.tools.utils.fileUtil.FileUtil
import java.util.HashMap
import kotlin.Pair

abstract class DownloadManager(open val context: Context) {
    abstract fun getCurrentDownloadLiveData(): LiveData<Download>
    abstract fun getFetchListener(): FetchListener
    abstract fun getFetchConfiguration(): FetchConfiguration
    abstract fun addDownloadToQueue(downloadRequestItem: DownloadRequestItemModel)
    abstract fun convertToCompleteSampleURL(simpleUrl: String): String
    abstract fun convertToCompletePartURL(simpleUrl: String): String
    /**
     * Status values treated as still in progress. NONE counts here too.
     */
    val DOWNLOADING_STATUSES_LIST: List<Status> = listOf(Status.NONE, Status.ADDED, Status.QUEUED, Status.DOWNLOADING)
    /**
     * Status values treated as stopped or removed. FAILED and COMPLETED belong to neither list.
     */
    val CANCELL_STATUSES_LIST: List<Status> = listOf(Status.CANCELLED, Status.PAUSED, Status.DELETED)
    abstract fun getDownloadSpeed(downloadedBytesPerSecond: Long): String
    abstract fun updateNotification(download: Download)
    abstract fun getFetchInstance(): Fetch
    abstract fun deleteAllFailedDownloaded()
    abstract fun startServiceNotification()
    abstract fun stopServiceNotification()
    abstract fun showErrorNotification()
    abstract fun getTotalSizeKb(size: String): Long
    /**
     * Takes a map from a string key to a pair of file type and resource-existence status.
     */
    abstract fun deleteFailedDownloaded(lessonDownloadQueueStatus: HashMap<String, Pair<FileUtil.FileType, FileUtil.ResourceExistsStatus>>)

    /**
     * Coarse states, separate from Fetch's own Status values.
     */
    enum class DownloadStatus {
        WAITING, DOWNLOADING, STOP, DONE
    }

}
