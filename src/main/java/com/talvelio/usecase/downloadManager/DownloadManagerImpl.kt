/*
 * Wraps a Fetch download queue so that downloads run only while the foreground
 * MediaDownloaderService is connected. Requests that arrive before the connection go into a
 * backlog, and the service is started and bound. onServiceConnected then flushes the backlog into
 * Fetch and can resume persisted downloads. When the service times out, cannot start, or lacks
 * foreground protection, every Fetch download is paused and a recovery flag is persisted.
 * onAppForeground later restarts the service and resumes that work. A FetchListener keeps
 * per-download KB amounts and counters that drive the service's progress notification, and it
 * publishes each event to a LiveData.
 */
package com.talvelio.usecase.downloadManager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvelio.data.models.DownloadAmountModel
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.domain.usecase.ConvertToFullPartUrlUseCase
import com.talvelio.domain.usecase.ConvertToFullSampleUrlUseCase
import com.talvelio.service.downloader.MediaDownloaderService
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountManager
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2.util.toDownloadInfo
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Extras
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Fetch runs at most three downloads at the same time.
 */
private const val DOWNLOAD_CONCURRENT_LIMIT = 3

/**
 * Fetch reports progress about once per second, which limits how often onProgress refreshes the
 * notification.
 */
private const val PROGRESS_REPORTING_INTERVAL = 1_000L  // ms

/**
 * Number of automatic retries Fetch makes for a failing download.
 */
private const val AUTO_RETRY_MAX_ATTEMPT = 2

@Singleton
class DownloadManagerImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val accountManager: AccountManager,
    val convertToFullPartUrlUseCase: ConvertToFullPartUrlUseCase,
    val convertToFullSampleUrlUseCase: ConvertToFullSampleUrlUseCase,
) : DownloadManager {

    // Store the downloader service, so we can communicate with it.
    var mediaDownloaderService: MediaDownloaderService? = null
    /**
     * Holds the recovery flag across process restarts; downloadsPausedForServiceTimeout is seeded
     * from it at construction.
     */
    private val serviceTimeoutRecoveryStore = DownloadServiceTimeoutRecoveryStore(context)

    /**
     * True only after bindService returned true. disconnectDownloaderService unbinds only while
     * this is set.
     */
    @Volatile
    private var downloaderServiceBound = false

    /**
     * Set only in onServiceConnected, after foreground protection is confirmed. While it is false,
     * addDownloadToQueue backlogs requests instead of enqueuing them.
     */
    @Volatile
    private var downloaderServiceConnected = false

    /**
     * Marks a start-and-bind attempt in flight, so repeated requests do not start the service
     * twice. It is cleared on connect, on disconnect, and in onServiceDisconnected.
     */
    @Volatile
    private var isRunServiceRequested = false

    /**
     * Asks the next connection to resume Fetch's persisted downloads. While a start is pending,
     * later requests are OR-ed into it.
     */
    @Volatile
    private var resumeDownloadsAfterServiceConnect = false

    /**
     * While true, getDownloadingStatuses also counts PAUSED downloads as pending, so paused work
     * keeps the service alive and can be resumed.
     */
    @Volatile
    private var downloadsPausedForServiceTimeout = serviceTimeoutRecoveryStore.isRecoveryPending()


    // Lets the UI and other app parts observe the state of the current download
    private val _currentDownloadingLiveData = MutableLiveData<Download>()

    /**
     * KB totals recomputed from downloadAmountList in updateNotification.
     */
    private var totalSize = 0L
    private var totalDownloaded = 0L

    // Use to store current downloading file size and progress in KB
    @Volatile
    private var downloadAmountList = HashMap<Int, DownloadAmountModel>()
    /**
     * Incremented in onAdded and decremented in onCancelled. It is reset with totalCompleteCount
     * in stopServiceNotification, and both feed the notification.
     */
    private var totalCount: Int = 0
    @Volatile
    private var totalCompleteCount: Int = 0

    /**
     * Built eagerly from getFetchConfiguration. The listener is attached once in init, since this
     * class is a singleton.
     */
    private var fetch: Fetch = Fetch.Impl.getInstance(getFetchConfiguration())
    /**
     * Requests received while the service is not connected. Every access is synchronized on the
     * list itself.
     */
    private val backlogDownloadRequests = mutableListOf<DownloadRequestItemModel>()

    init {
        fetch.addListener(getFetchListener())
    }


    // Defines callbacks for service binding, passed to bindService()
    private val serviceDownloaderConnection = object : ServiceConnection {

        // Each rejection check below runs before any state is set, so a rejected connection leaves
        // the flags untouched for the pause or disconnect path.
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // We've bound to MediaDownloaderService, cast the IBinder and get the service instance
            val binder = service as MediaDownloaderService.LocalBinder
            val connectedService = binder.getService()

            // A service that could not enter the foreground is handled like a failed start: all
            // downloads are paused and the binding is released.
            if (!connectedService.hasForegroundProtection()) {
                onForegroundServiceStartFailed()
                return
            }
            // While recovery is pending, only a connection that was asked to resume may run
            // downloads. Any other connection is dropped.
            if (downloadsPausedForServiceTimeout && !resumeDownloadsAfterServiceConnect) {
                disconnectDownloaderService()
                return
            }

            // Read before the flag is cleared a few lines down, so the decision to resume survives
            // the reset.
            val shouldResumePersistedDownloads = resumeDownloadsAfterServiceConnect
            mediaDownloaderService = connectedService
            // Set before the backlog is drained, so each drained request takes the enqueue path of
            // addDownloadToQueue instead of being backlogged again.
            downloaderServiceConnected = true
            isRunServiceRequested = false
            resumeDownloadsAfterServiceConnect = false

            // Flush the queue batch only after foreground-service startup succeeded.
            drainBacklogDownloadRequests().forEach(::addDownloadToQueue)
            if (shouldResumePersistedDownloads) {
                resumePersistedDownloads()
            }
        }

        // downloaderServiceBound is left unchanged here, so a later disconnectDownloaderService
        // still unbinds.
        override fun onServiceDisconnected(arg0: ComponentName?) {
            mediaDownloaderService = null
            downloaderServiceConnected = false
            isRunServiceRequested = false
        }
    }


    /**
     * Status values the Queue may be in in order to dispense actions appropriate to
     * the background
     * */
    override fun getCancelStatuses(): List<Status> =
        listOf(Status.CANCELLED, Status.PAUSED, Status.DELETED)

    /**
     * Example: during recovery this returns NONE, ADDED, QUEUED, DOWNLOADING and PAUSED; otherwise
     * it returns the first four only.
     */
    override fun getDownloadingStatuses(): List<Status> =
        listOf(Status.NONE, Status.ADDED, Status.QUEUED, Status.DOWNLOADING) +
            if (downloadsPausedForServiceTimeout) listOf(Status.PAUSED) else emptyList()

    /**
     * Builds a Fetch Request from whichever of the part, sample or simple request is set, checked
     * in that order. It registers a zero-progress amount entry for the request and then enqueues
     * it.
     */
    override fun addDownloadToQueue(
        downloadRequestItem: DownloadRequestItemModel
    ) {
        val sampleRequest = downloadRequestItem.sampleDownloadRequest
        val partRequest = downloadRequestItem.partDownloadRequest
        val simpleRequest = downloadRequestItem.simpleDownloadRequest
        val highPriority = downloadRequestItem.highPriority

        // Without a connected service the item is only backlogged; onServiceConnected later
        // replays it through this method.
        if (!downloaderServiceConnected) {
            synchronized(backlogDownloadRequests) {
                backlogDownloadRequests.add(downloadRequestItem)
            }
            // Only the first backlogged item starts the service; later ones wait in the backlog.
            if (!isRunServiceRequested) {
                startForegroundDownloaderService()
            }
            return
        }

        val downloadRequest: Request = when {
            partRequest != null -> {
                val request = Request(
                    url = convertToFullPartUrlUseCase(partRequest.shortPath),
                    file = partRequest.path
                )
                // The extras carry the short path, file type, pid and rowId as strings alongside
                // the download.
                val meta = mutableMapOf(
                    "url" to partRequest.shortPath
                )
                partRequest.type?.let {
                    meta["fileType"] = it.name
                }
                meta["pid"] = partRequest.pid.toString()
                meta["rowId"] = partRequest.rowId.toString()
                request.extras = Extras(meta)
                request
            }
            sampleRequest != null -> {
                val url = convertToFullSampleUrlUseCase(sampleRequest.shortPath)
                val request = Request(
                    url = url,
                    file = sampleRequest.path
                )
                val meta = mutableMapOf(
                    "url" to sampleRequest.shortPath
                )
                meta["rowId"] = sampleRequest.rowId.toString()
                request.extras = Extras(meta)
                request
            }
            simpleRequest != null -> {
                Request(
                    url = simpleRequest.url,
                    file = simpleRequest.path
                )
            }
            else -> {
                Request(
                    url = "",
                    file = ""
                )
            }
        }
        downloadRequest.priority = if (highPriority) Priority.HIGH else Priority.NORMAL
        // The id generated by Fetch is written back onto the item, so callers can match later
        // Fetch events to it.
        downloadRequestItem.downloadId = downloadRequest.id

        // Sample and simple requests start with a total of 0 KB here; onProgress later fills in
        // the real totals from Fetch.
        synchronized(this) {
            downloadAmountList[downloadRequestItem.downloadId] = DownloadAmountModel(
                downloadRequestItem.downloadId,
                partRequest?.sizeKb ?: 0,
                0
            )
        }

        // Both callbacks only log; the outcome is not reported to the caller.
        fetch.enqueue(downloadRequest, {
            ZLog.i("enqueue added download: path = ${it.file} id = ${it.id} and url= ${it.url} ")

        }, {
            ZLog.w("Could not enqueue download ${downloadRequest.id}: ${it.name}")
        })
    }

    /*
        Fetch must only run while the foreground downloader service is connected;
        otherwise downloads are paused until the service can be started again
     */
    override fun startServiceNotification() {
        // Reached from onStarted. A download that starts while no service is connected triggers a
        // pause of all downloads and sets the recovery flag.
        if (!downloaderServiceConnected) {
            ZLog.i("Fetch started without foreground-service protection; pausing downloads", tag = "DownloadManager")
            pauseDownloadsForForegroundServiceRecovery()
        }
    }

    override fun stopServiceNotification() {
        mediaDownloaderService?.cancelNotification()
        disconnectDownloaderService()
        context.stopService(Intent(context, MediaDownloaderService::class.java))
        // Reset under the same lock used by onProgress and updateNotification, so no progress
        // event sees a half-cleared state.
        synchronized(this) {
            downloadAmountList.clear()
            totalCompleteCount = 0
            totalCount = 0
            totalDownloaded = 0
        }
    }

    /**
     * A timeout and a failed start take the same path: downloads are paused, recovery is flagged,
     * and the service is unbound.
     */
    override fun onForegroundServiceTimeout() {
        pauseDownloadsForForegroundServiceRecovery()
    }

    override fun onForegroundServiceStartFailed() {
        pauseDownloadsForForegroundServiceRecovery()
    }

    /**
     * The flags are checked again inside the asynchronous callback, because a connection or
     * another start may happen while Fetch is queried.
     */
    override fun onAppForeground() {
        if (downloaderServiceConnected || isRunServiceRequested) {
            return
        }
        fetch.getDownloadsWithStatus(getDownloadingStatuses(), { persistedDownloads ->
            if (
                downloaderServiceConnected ||
                isRunServiceRequested ||
                (persistedDownloads.isEmpty() && synchronized(backlogDownloadRequests) { backlogDownloadRequests.isEmpty() })
            ) {
                // When nothing is pending in Fetch or the backlog, a leftover recovery flag is
                // cleared because there is nothing left to resume.
                if (
                    !downloaderServiceConnected &&
                    !isRunServiceRequested &&
                    persistedDownloads.isEmpty() &&
                    synchronized(backlogDownloadRequests) { backlogDownloadRequests.isEmpty() } &&
                    downloadsPausedForServiceTimeout
                ) {
                    setServiceTimeoutRecoveryPending(false)
                }
                return@getDownloadsWithStatus
            }

            // Example: two PAUSED downloads during recovery give two persisted entries, so the
            // service starts with resume set to true.
            startForegroundDownloaderService(
                resumePersistedDownloads = persistedDownloads.isNotEmpty() || downloadsPausedForServiceTimeout
            )
        })
    }

    /**
     * Does nothing while the service is connected. While a start is in flight, it only merges the
     * resume request into the pending one.
     */
    private fun startForegroundDownloaderService(resumePersistedDownloads: Boolean = downloadsPausedForServiceTimeout) {
        if (downloaderServiceConnected) {
            return
        }
        if (isRunServiceRequested) {
            resumeDownloadsAfterServiceConnect =
                resumeDownloadsAfterServiceConnect || resumePersistedDownloads
            return
        }
        // Set before starting, so calls made during the start take the early return above.
        isRunServiceRequested = true
        resumeDownloadsAfterServiceConnect = resumePersistedDownloads
        try {
            ContextCompat.startForegroundService(context, Intent(context, MediaDownloaderService::class.java))
            // If binding fails, the started service is stopped again after the pause, so it does
            // not stay in the foreground without a connection.
            if (!bindDownloaderService()) {
                pauseDownloadsForForegroundServiceRecovery()
                context.stopService(Intent(context, MediaDownloaderService::class.java))
            }
        } catch (e: Exception) {
            // Any exception from starting the foreground service or binding leaves downloads
            // paused and flagged for recovery.
            pauseDownloadsForForegroundServiceRecovery()
            ZLog.i("wasn't able to start startForeground => $e ", tag = "ffsdn")
        }

    }

    /**
     * Returns true at once when already bound. An exception from bindService counts as a failed
     * bind.
     */
    private fun bindDownloaderService(): Boolean {
        if (downloaderServiceBound) {
            return true
        }
        return try {
            downloaderServiceBound = context.bindService(
                Intent(context, MediaDownloaderService::class.java),
                serviceDownloaderConnection,
                Context.BIND_AUTO_CREATE
            )
            downloaderServiceBound
        } catch (e: Exception) {
            downloaderServiceBound = false
            ZLog.i("wasn't able to bind downloader service => $e ", tag = "ffsdn")
            false
        }
    }

    /**
     * Unbinds only when bound, ignoring an already-unbound service, then resets every connection
     * flag whatever happened.
     */
    private fun disconnectDownloaderService() {
        if (downloaderServiceBound) {
            try {
                context.unbindService(serviceDownloaderConnection)
            } catch (e: IllegalArgumentException) {
                ZLog.i("downloader service was already unbound => $e ", tag = "ffsdn")
            }
        }
        mediaDownloaderService = null
        downloaderServiceConnected = false
        downloaderServiceBound = false
        isRunServiceRequested = false
        resumeDownloadsAfterServiceConnect = false
    }

    /**
     * The in-memory flag changes even when the commit fails; a failure is only logged.
     */
    private fun setServiceTimeoutRecoveryPending(isPending: Boolean) {
        downloadsPausedForServiceTimeout = isPending
        if (!serviceTimeoutRecoveryStore.setRecoveryPending(isPending)) {
            ZLog.i("Failed to persist foreground-service timeout recovery state", tag = "DownloadManager")
        }
    }

    /**
     * The flag is persisted before Fetch pauses and the service is unbound, so a process death in
     * between still resumes on the next start.
     */
    private fun pauseDownloadsForForegroundServiceRecovery() {
        setServiceTimeoutRecoveryPending(true)
        resumeDownloadsAfterServiceConnect = false
        fetch.pauseAll()
        disconnectDownloaderService()
    }

    /**
     * Copies and clears under one lock, so a concurrent add lands either in this batch or in the
     * next.
     */
    private fun drainBacklogDownloadRequests(): List<DownloadRequestItemModel> {
        return synchronized(backlogDownloadRequests) {
            backlogDownloadRequests.toList().also {
                backlogDownloadRequests.clear()
            }
        }
    }

    /**
     * With no pending downloads, recovery is cleared and the service is stopped. A failed resume
     * pauses everything again and stops the service.
     */
    private fun resumePersistedDownloads() {
        fetch.getDownloadsWithStatus(getDownloadingStatuses(), { downloads ->
            val ids = downloads.map { it.id }
            if (ids.isEmpty()) {
                setServiceTimeoutRecoveryPending(false)
                stopServiceNotification()
                return@getDownloadsWithStatus
            }
            fetch.resume(ids, {
                setServiceTimeoutRecoveryPending(false)
            }, { error ->
                ZLog.i("Failed to resume persisted downloads: $error", tag = "DownloadManager")
                pauseDownloadsForForegroundServiceRecovery()
                context.stopService(Intent(context, MediaDownloaderService::class.java))
            })
        })
    }


    /**
     * Shows nothing itself. It stops the service once no download is pending.
     */
    override fun showErrorNotification() {
        fetch.getDownloadsWithStatus(getDownloadingStatuses(), { remainingDownloads ->
            if (remainingDownloads.isEmpty()) {
                stopServiceNotification()
            }
        })
    }

    /**
     * Example: "2.5MB" becomes 2.5 × 1024 = 2560 KB. An empty string gives 1024, and any other
     * suffix makes toFloat throw NumberFormatException.
     */
    override fun getTotalSizeKb(size: String): Long {
        if (!size.isNullOrEmpty()) {
            return ((size.replace("MB", "").toFloat()) * 1024).toLong()
        }
        return 1024
    }

    /**
     * Integer division truncates: 1536 bytes per second gives "1Kb/s", and anything under 1024
     * gives "0Kb/s".
     */
    override fun getDownloadSpeed(downloadedBytesPerSecond: Long): String {
        val downloadSpeedKb = downloadedBytesPerSecond / 1024
        return "${downloadSpeedKb}Kb/s"
    }

    //for state the fetch preference
    private fun getFetchConfiguration(): FetchConfiguration {
        // Auto start is off, so Fetch does not start stored downloads when it is created. Resuming
        // waits for a connected service.
        val builder = FetchConfiguration.Builder(context)
            .setDownloadConcurrentLimit(DOWNLOAD_CONCURRENT_LIMIT)
            .setProgressReportingInterval(PROGRESS_REPORTING_INTERVAL)
            .enableRetryOnNetworkGain(true)
            .setAutoRetryMaxAttempts(AUTO_RETRY_MAX_ATTEMPT)
            .enableAutoStart(false)
        // Only this package name gets the custom namespace; any other package uses Fetch's
        // default.
        if (context.packageName == "com.talvelio") {
            builder.setNamespace("classic-nest-downloads")
        }
        return builder.build()
    }

    private fun getFetchListener(): FetchListener = object : FetchListener {

        // The completion is counted before the notification update, so the completed total
        // includes this download. The service stops once no pending download remains.
        override fun onCompleted(download: Download) {
            _currentDownloadingLiveData.value =
                download

            ++totalCompleteCount

            updateNotification(download)

            fetch.getDownloadsWithStatus(getDownloadingStatuses(), {

                if (it.isEmpty())
                    stopServiceNotification()
            })
        }

        // A cancelled download is removed from Fetch and from the total count, and the service
        // stops if nothing is pending.
        override fun onCancelled(download: Download) {
            --totalCount
            fetch.delete(download.id)

            fetch.getDownloadsWithStatus(getDownloadingStatuses(), {

                if (it.isEmpty())
                    stopServiceNotification()
            })
            _currentDownloadingLiveData.value =
                download
        }

        // Queries the server again to attach the HTTP error body to the published download. The
        // deletion below runs without waiting for that query, so the LiveData update may arrive
        // after the delete.
        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            getFetchInstance().getServerResponse(
                download.url,
                download.headers, { response ->
                    ZLog.i(
                        "response==> ${response.errorResponse}," +
                            "(code:${response.code})," +
                            "responseHeaders=${response.responseHeaders}",
                        tag = "ffsdn8514sd"
                    )
                    if (response.errorResponse != null) {
                        // When the server sent an error body, it is wrapped in a retrofit
                        // HttpException under Error.REQUEST_NOT_SUCCESSFUL, so observers can read
                        // the response code and body.
                        val downloadInfo = download.toDownloadInfo(DownloadInfo()).apply {
                            this.error = Error.REQUEST_NOT_SUCCESSFUL.apply {
                                this.throwable = Throwable(
                                    HttpException(
                                        Response.error<Any>(
                                            response.code,
                                            ResponseBody.create(
                                                "application/json; charset=utf-8".toMediaType(),
                                                response.errorResponse.toString()
                                            )
                                        )
                                    )
                                )
                            }
                        }
                        _currentDownloadingLiveData.value =
                            downloadInfo
                    } else {
                        _currentDownloadingLiveData.value =
                            download
                    }
                }, {
                    _currentDownloadingLiveData.value =
                        download
                })

            // Success and failure of the delete both lead to showErrorNotification, which stops
            // the service when nothing is pending.
            fetch.delete(download.id,
                {
                    showErrorNotification()
                }, {
                    showErrorNotification()
                })
        }

        // Each added download raises totalCount before the notification is refreshed.
        override fun onAdded(download: Download) {
            ++totalCount
            updateNotification(download)
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            _currentDownloadingLiveData.value =
                download
            return
        }

        override fun onWaitingNetwork(download: Download) {
            return
        }

        override fun onStarted(
            download: Download,
            downloadBlocks: List<DownloadBlock>,
            totalBlocks: Int,
        ) {
            // This is the guard that pauses everything if Fetch started a download without a
            // connected service.
            startServiceNotification()
            _currentDownloadingLiveData.value =
                download
            return
        }

        override fun onDownloadBlockUpdated(
            download: Download,

            downloadBlock: DownloadBlock,
            totalBlocks: Int,
        ) {
            return
        }

        override fun onPaused(download: Download) {
            return
        }

        override fun onResumed(download: Download) {
            return
        }

        override fun onDeleted(download: Download) {
            updateNotification(download)
            _currentDownloadingLiveData.value =
                download
            return
        }

        override fun onProgress(
            download: Download,
            etaInMilliSeconds: Long,
            downloadedBytesPerSecond: Long,
        ) {
            // Bytes are converted to KB, for example 5,242,880 bytes becomes 5120. Only ids
            // registered in addDownloadToQueue are updated; other ids are skipped.
            synchronized(this@DownloadManagerImpl) {
                downloadAmountList[download.id]?.total = download.total / 1024
                downloadAmountList[download.id]?.downloaded = download.downloaded / 1024
            }

            updateNotification(download)


            _currentDownloadingLiveData.value =
                download
        }

        override fun onRemoved(download: Download) {
            updateNotification(download)
            _currentDownloadingLiveData.value =
                download
            return
        }
    }

    /**
     * Example: totals of 10240 KB with 2560 KB downloaded give 25 percent. Nothing is shown while
     * the total is 0 or no service is connected.
     */
    override fun updateNotification(download: Download) {
        synchronized(this) {
            totalSize = downloadAmountList.values.sumOf { it.total }
            totalDownloaded = downloadAmountList.values.sumOf { it.downloaded }
        }
        if (totalSize > 0) {
            val progressPercent = (totalDownloaded * 100) / totalSize
            mediaDownloaderService?.showNotification(
                progressPercent.toInt(),
                totalCount,
                totalCompleteCount
            )
        }
    }

    override fun getCurrentDownloadLiveData(): LiveData<Download> =
        _currentDownloadingLiveData


    /**
     * Deletes cancelled or failed downloads whose full URL is a key of the given map; the map's
     * values are not read.
     */
    override fun deleteFailedDownloaded(
        lessonDownloadQueueStatus: HashMap<String, Pair<FileUtil.FileType, FileUtil.ResourceExistsStatus>>,
    ) {
        //verify if currentDownloadQueue has cancelled statuses then clear them
        fetch.getDownloadsWithStatus(listOf(Status.CANCELLED, Status.FAILED), {
            it.forEach { cancelledListFetch ->
                if (lessonDownloadQueueStatus.containsKey(cancelledListFetch.url))
                    fetch.delete(cancelledListFetch.id)
            }
        })
    }

    /**
     * Deletes every cancelled or failed download, whatever its URL.
     */
    override fun deleteAllFailedDownloaded() {
        //verify if currentDownloadQueue has cancelled statuses then clear them
        fetch.getDownloadsWithStatus(listOf(Status.CANCELLED, Status.FAILED), {
            it.forEach { cancelledListFetch ->
                fetch.delete(cancelledListFetch.id)
            }
        })
    }

    override fun getFetchInstance(): Fetch {
        return fetch
    }


}
