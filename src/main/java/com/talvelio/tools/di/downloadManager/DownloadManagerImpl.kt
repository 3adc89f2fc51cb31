/*
 * Runs media downloads through one Fetch instance that uses an OkHttp downloader, and ties them to
 * a bound MediaDownloaderService that shows one combined progress notification. Requests that
 * arrive before the service is bound are kept in a backlog while the service is started and bound,
 * and the backlog is enqueued once the connection comes up. The Fetch listener stores per-download
 * kilobyte totals in downloadAmountList, recomputes the overall percentage and publishes each
 * event's Download through LiveData. On completion, cancellation or error, once no download with a
 * status in DOWNLOADING_STATUSES_LIST is left, the service is stopped and the counters are reset.
 * The size map and counters that are reset on stop are guarded by synchronized(this).
 */
package com.talvelio.tools.di.downloadManager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import com.talvelio.data.models.DownloadAmountModel
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.service.downloader.MediaDownloaderService
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.di.networkManeger.ServerSelectionManager
import com.talvelio.tools.di.networkManeger.interceptor.HeaderInterceptor
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import java.util.concurrent.TimeUnit
import kotlin.Pair
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent

/**
 * Fetch tuning: retry attempts, parallel download limit, OkHttp timeouts in seconds, and the
 * progress callback interval in milliseconds.
 */
private const val AUTO_RETRY_MAX_ATTEMPT = 2
private const val DOWNLOAD_CONCURRENT_LIMIT = 3
private const val DOWNLOAD_CONNECT_TIMEOUT = 12L
private const val DOWNLOAD_READ_TIMEOUT = 20L
private const val PROGRESS_REPORTING_INTERVAL = 1000L

class DownloadManagerImpl(override val context: Context, val accountManager: AccountManager) : DownloadManager(context) {

    val appLogManager: AppLogManager by KoinJavaComponent.inject(AppLogManager::class.java)
    private val serverSelectionManager by KoinJavaComponent.inject(ServerSelectionManager::class.java)

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; calls go through ?. so
     * notification updates made before binding are skipped.
     */
    var mediaDownloaderService: MediaDownloaderService? = null
    /**
     * Chooses whether addDownloadToQueue enqueues at once or backlogs the request;
     * stopServiceNotification resets it so the next request binds again.
     */
    private var downloaderServiceConnected = false
    /**
     * Passed to showNotification with the percentage; incremented in onCompleted, while totalCount
     * grows in onAdded, and both drop to zero in stopServiceNotification.
     */
    @Volatile
    private var totalCompleteCount = 0
    private var totalCount = 0

    private val _currentDownloadingLiveData = MutableLiveData<Download>()

    /**
     * Kilobyte sums recomputed from downloadAmountList on every updateNotification call, so
     * totalSize needs no reset of its own.
     */
    private var totalSize = 0L
    private var totalDownloaded = 0L

    /**
     * Keyed by Fetch request id. Entries are created in addDownloadToQueue, and onProgress only
     * updates entries that already exist, so only downloads queued through addDownloadToQueue
     * count toward the percentage.
     */
    @Volatile
    private var downloadAmountList = hashMapOf<Int, DownloadAmountModel>()

    private var fetch: Fetch

    override val currentDownloadLiveData: LiveData<Download> get() = _currentDownloadingLiveData

    /**
     * OkHttp follows plain and SSL redirects with the timeouts above; Fetch starts queued work
     * automatically, retries when the network returns, and uses the PARALLEL downloader type to
     * fetch files in segments.
     */
    override fun getFetchConfiguration(): FetchConfiguration {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(DOWNLOAD_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DOWNLOAD_READ_TIMEOUT, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
        val fetchConfiguration: FetchConfiguration =
            FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(DOWNLOAD_CONCURRENT_LIMIT)
                .setProgressReportingInterval(PROGRESS_REPORTING_INTERVAL)
                .enableRetryOnNetworkGain(true)
                .setAutoRetryMaxAttempts(AUTO_RETRY_MAX_ATTEMPT)
                .enableAutoStart(true)
                .setHttpDownloader(OkHttpDownloader(okHttpClient, Downloader.FileDownloaderType.PARALLEL))
                .build()
        return fetchConfiguration
    }

    /**
     * Kotlin runs initializers in declaration order, so serviceDownloaderConnection and
     * backlogDownloadRequests, declared further down, are still unset while this block runs.
     */
    init {
        fetch = Fetch.getInstance(getFetchConfiguration())
        fetch.addListener(getFetchListener())
    }

    /**
     * Connection to the downloader service; once bound, the backlog requests are enqueued
     */
    private val serviceDownloaderConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            Log.i("ffsdn", "onServiceConnected - MediaDownloaderService")
            // The bound service must return its LocalBinder; any other binder makes this cast
            // throw ClassCastException.
            val binder: MediaDownloaderService.LocalBinder = service as MediaDownloaderService.LocalBinder
            mediaDownloaderService = binder.getService()
            downloaderServiceConnected = true
            // The flag is set before replaying, so each addDownloadToQueue call enqueues instead
            // of backlogging again; the clear afterwards keeps items from being replayed twice.
            backlogDownloadRequests.forEach { item ->
                addDownloadToQueue(
                    downloadRequestItem = item
                )
            }
            backlogDownloadRequests.clear()
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            Log.i("ffsdn", "onServiceDisconnected - MediaDownloaderService")
            mediaDownloaderService = null
            downloaderServiceConnected = false
        }
    }

    /**
     * Called from onStarted for every started download; BIND_AUTO_CREATE creates the service if it
     * is not running.
     */
    override fun startServiceNotification() {
        context.bindService(
            Intent(context, MediaDownloaderService::class.java),
            serviceDownloaderConnection, Context.BIND_AUTO_CREATE
        )
    }

    override fun stopServiceNotification() {
        Log.i("ffsdn14", "stopServiceNotification")
        mediaDownloaderService?.cancelNotification()
        // Only unbinds when bound, because Android throws IllegalArgumentException when unbinding
        // a connection that is not registered.
        if (downloaderServiceConnected) context.unbindService(serviceDownloaderConnection)
        downloaderServiceConnected = false
        context.stopService(Intent(context, MediaDownloaderService::class.java))
        synchronized(this) {
            downloadAmountList.clear()
            totalCompleteCount = 0
            totalCount = 0
            totalDownloaded = 0
        }
    }

    override fun showErrorNotification() {
        stopServiceNotification()
    }

    /**
     * Strips "MB" and scales to kilobytes, for example "12.5MB" gives 12.5 * 1024 = 12800; null or
     * empty gives 1024, and other non-numeric text throws NumberFormatException.
     */
    override fun getTotalSizeKb(size: String?): Long {
        return if (!size.isNullOrEmpty()) {
            ((size.replace("MB", "").toFloat() * 1024f).toLong())
        } else 1024L
    }

    override fun getDownloadSpeed(downloadedBytesPerSecond: Long): String {
        // Integer division by 1024, so 5000 bytes per second shows as "4Kb/s".
        return "${downloadedBytesPerSecond / 1024}Kb/s"
    }

    /**
     * Both sums are taken under the lock. Then progress = downloaded * 100 / total, for example
     * 512 of 2048 KB gives 25. A zero total skips the notification, which also avoids dividing by
     * zero.
     */
    override fun updateNotification(download: Download) {
        //Calculate total download percentage
        synchronized(this) {
            totalSize = downloadAmountList.values.sumOf { it.total }
            totalDownloaded = downloadAmountList.values.sumOf { it.downloaded }
        }
        if (totalSize > 0) {
            val progress = (totalDownloaded * 100) / totalSize
            mediaDownloaderService?.showNotification(progress.toInt(),totalCount,totalCompleteCount)
        }
    }

    override fun getFetchListener(): FetchListener {
        return object : FetchListener {

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                // Every callback below publishes its Download, so observers of
                // currentDownloadLiveData see each status change.
                _currentDownloadingLiveData.value = download
            }

            override fun onCompleted(download: Download) {
                _currentDownloadingLiveData.value = download
                totalCompleteCount++
                updateNotification(download)
                appLogManager.sendLog(
                    featureName = "DownloadManager",
                    message = "DownloadManager,onCompleted,url= ${download.url}"
                )

                // Teardown waits for this asynchronous status query and only runs when no download
                // in DOWNLOADING_STATUSES_LIST remains.
                fetch.getDownloadsWithStatus(DOWNLOADING_STATUSES_LIST) { downloads ->
                    if (downloads.isEmpty()) {
                        stopServiceNotification()
                    }
                }
            }

            override fun onProgress(
                download: Download,
                etaInMilliSeconds: Long,
                downloadedBytesPerSecond: Long
            ) {
                synchronized(this@DownloadManagerImpl) {
                    // Fetch reports bytes; dividing by 1024 keeps the same kilobyte units as the
                    // sizeKb estimate stored at enqueue time, and the estimate is replaced by the
                    // reported total.
                    downloadAmountList[download.id]?.total = download.total / 1024
                    downloadAmountList[download.id]?.downloaded = download.downloaded / 1024;
                }
                updateNotification(download)
                _currentDownloadingLiveData.value = download
            }

            override fun onAdded(download: Download) {
                // Counts every download Fetch adds, which is the denominator passed to the
                // notification.
                totalCount++
                updateNotification(download)
            }

            override fun onCancelled(download: Download) {
                //Remove the cancelled download
                fetch.delete(download.id)
                fetch.getDownloadsWithStatus(DOWNLOADING_STATUSES_LIST) { downloads ->
                    if (downloads.isEmpty()) {
                        stopServiceNotification()
                    }
                }
                _currentDownloadingLiveData.value = download
            }

            override fun onDeleted(download: Download) {
                appLogManager.sendLog(
                    featureName = "DownloadManager",
                    message = "DownloadManager,onDeleted,url= ${download.url}"
                )
                _currentDownloadingLiveData.value = download
            }

            override fun onDownloadBlockUpdated(
                download: Download,
                downloadBlock: DownloadBlock,
                totalBlocks: Int
            ) {
            }


            /**
             * On any error the notification and counters are reset once no download is left in
             * DOWNLOADING_STATUSES_LIST, and server selection is
             * handled. The server response is then fetched only for logging, and the download is
             * deleted.
             */
            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                fetch.getDownloadsWithStatus(DOWNLOADING_STATUSES_LIST) { downloads ->
                    if (downloads.isEmpty()) {
                        showErrorNotification()
                    }
                }
                // Called on every error, before the download is deleted.
                serverSelectionManager.handleServerSelection(appLogManager = appLogManager)

                // Requests the same URL with the download's headers only to log the status code,
                // error body and response headers; the second lambda logs the failure when that
                // request itself fails.
                getFetchInstance().getServerResponse(
                    download.url,
                    download.headers,
                    Func{ response ->
                        val data = response.errorResponse

                        ZLog.i("response==> ${data},(code:${response.code}),responseHeaders=${response.responseHeaders}", null, "ffsdn8514sd")
                        appLogManager.sendLog(
                            featureName = "DownloadManager",
                            message = "DownloadManager,onError=${error},url= ${download.url},(code:${response.code}), server response ==> ${data},responseHeaders=${response.responseHeaders}"
                        )
                               },
                    {
                        appLogManager.sendLog(
                            featureName = "DownloadManager",
                            message = "DownloadManager,onError,url= ${download.url}, error= ${it.name},${it.throwable}"
                        )
                    }
                )

                // Runs right after the logging request is issued and does not wait for its
                // callbacks.
                fetch.delete(download.id)
                _currentDownloadingLiveData.value = download

            }

            override fun onPaused(download: Download) {
            }

            override fun onResumed(download: Download) {
                Log.i("ffsdn6", "onResumed ${download.url}")
            }

            override fun onStarted(
                download: Download,
                downloadBlocks: List<DownloadBlock>,
                totalBlocks: Int
            ) {
                // Binding happens here so the service is running while any download is active.
                startServiceNotification()
                _currentDownloadingLiveData.value = download
            }

            override fun onWaitingNetwork(download: Download) {}

            override fun onRemoved(download: Download) {
                _currentDownloadingLiveData.value = download
            }

        }
    }

    /**
     * Deletes cancelled or failed downloads whose URL is a key in the map. Fetch stores the full
     * request URL, so keys must be complete URLs rather than short paths.
     */
    override fun deleteFailedDownloaded(lessonDownloadQueueStatus: HashMap<String, Pair<FileUtil.FileType, FileUtil.ResourceExistsStatus>>) {
        fetch.getDownloadsWithStatus(listOf(Status.CANCELLED, Status.FAILED)) { cancelledListFetch ->
            cancelledListFetch.forEach { download ->
                if (lessonDownloadQueueStatus.containsKey(download.url)) {
                    fetch.delete(download.id)
                }
            }
        }
    }

    /**
     * Like deleteFailedDownloaded, but deletes every cancelled or failed download regardless of
     * URL.
     */
    override fun deleteAllFailedDownloaded() {
        fetch.getDownloadsWithStatus(listOf(Status.CANCELLED, Status.FAILED)) { cancelledListFetch ->
            cancelledListFetch.forEach { download ->
                fetch.delete(download.id)
            }
        }
    }

    override fun getFetchInstance(): Fetch {
        return fetch
    }

    /**
     * Filled while the service is not bound and drained in onServiceConnected.
     */
    private val backlogDownloadRequests = arrayListOf<DownloadRequestItemModel>()


    override fun addDownloadToQueue(downloadRequestItem: DownloadRequestItemModel) {

        val sampleDownloadRequest = downloadRequestItem.sampleDownloadRequest
        val partDownloadRequest = downloadRequestItem.partDownloadRequest
        val simpleDownloadRequest = downloadRequestItem.simpleDownloadRequest
        val highPriority = downloadRequestItem.highPriority

        if (downloaderServiceConnected) {

            // A part request takes precedence over a sample request, which takes precedence over
            // the simple one. Extras keep the short path, the file type when present, and the pid.
            val request = if (partDownloadRequest != null) {
                val url = convertToCompletePartURL(simpleUrl = partDownloadRequest.shortPath)
                val path = partDownloadRequest.path
                Request(url, path).apply{
                    extras = Extras(
                        mutableMapOf(
                            Pair("url", partDownloadRequest.shortPath)).apply {
                            partDownloadRequest.type?.let { put("fileType", it.name) }
                            put("pid", partDownloadRequest.pid.toString())
                        })
                }
            } else if (sampleDownloadRequest != null) {
                val url = convertToCompleteSampleURL(simpleUrl = sampleDownloadRequest.shortPath)
                val path = sampleDownloadRequest.path
                Request(url, path).apply {
                    extras = Extras(
                        mapOf(
                            Pair("url", sampleDownloadRequest.shortPath),
                            Pair("sampleId", sampleDownloadRequest.sampleId.toString())))
                }
            } else {
                // When there is no simple request either, the URL and path fall back to empty
                // strings.
                Request(simpleDownloadRequest?.url ?: "", simpleDownloadRequest?.path ?: "")
            }

            request.priority = if (highPriority) Priority.HIGH else Priority.NORMAL

            // Fetch derives the request id from the URL and file path, so queuing the same pair
            // again replaces its entry in downloadAmountList instead of adding another.
            downloadRequestItem.downloadId = request.id
            synchronized(this) {
                // Parts start with their sizeKb estimate; other requests start at 0 until
                // onProgress supplies a total.
                downloadAmountList[downloadRequestItem.downloadId] = DownloadAmountModel(
                    downloadId = downloadRequestItem.downloadId,
                    total = partDownloadRequest?.sizeKb ?: 0L,
                    downloaded = 0L
                )
            }
            // Each request gets the headers HeaderInterceptor builds from the account, so Fetch's
            // own HTTP calls carry them too.
            HeaderInterceptor(accountManager = accountManager).headersMap().forEach {
                request.addHeader(it.key, it.value)
            }
            // Both enqueue callbacks only log; progress and counters come from the listener.
            fetch.enqueue(request, {
                ZLog.i("enqueue added download: path = ${it.file} id = ${it.id} and url= ${it.url} ")
            }, {
                ZLog.i("enqueue error: response = ${it.httpResponse} ")
            })

        } else {
            //We should add all the requests to backlog
            backlogDownloadRequests.add(downloadRequestItem)
            // Every backlogged call starts and binds the service again until onServiceConnected
            // flips the flag.
            ContextCompat.startForegroundService(context, Intent(context, MediaDownloaderService::class.java))
            context.bindService(Intent(context, MediaDownloaderService::class.java),
                serviceDownloaderConnection,Context.BIND_AUTO_CREATE)
        }

    }

    override fun convertToCompletePartURL(simpleUrl: String): String {
        return "${serverSelectionManager.getCurrentBaseUrl()}resources/contents/$simpleUrl"
    }

    override fun convertToCompleteSampleURL(simpleUrl: String): String {
        // Same joining rule as part URLs, using the examples path instead.
        val url = "${serverSelectionManager.getCurrentBaseUrl()}resources/examples/$simpleUrl"
        return url
    }
}
