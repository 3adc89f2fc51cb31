/*
 * Runs file downloads through one shared Fetch instance and shows their combined state in a
 * foreground notification. The companion object holds the shared state: the Fetch client, a map
 * from URL to DownloadStat, and a flag telling whether the service has already been requested.
 * Initialize must run before StartDownload, because enqueueing goes through fetch!!. Fetch
 * listener callbacks update each map entry's status and progress and call StartService, which
 * launches the service only when some entry is not hidden. The service rebuilds the notification
 * from the map every 1500 ms until nothing visible is queued or downloading, then stops itself;
 * each file is written under a temp_ name and renamed to its destination on completion.
 */
package com.manage

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.webkit.URLUtil
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.exception.ELog
import com.exception.EelException
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.FetchCoreUtils
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import com.talvelio.R
import com.talvelio.common.util.FileManager
import com.talvelio.common.util.LazyMutable
import com.talvelio.common.util.ZApplication
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Foreground service used only through start intents, since onBind returns null; its instance
 * methods only manage the notification, while all download work lives in the companion object.
 */
class DownloadManager : Service() {
    /**
     * Per-URL state shown in the notification. Cancelled, removed and deleted downloads are all
     * recorded as COMPLETED, so COMPLETED means no longer active rather than succeeded.
     */
    enum class DownloadStatus {
        QUEUED,
        PAUSED,
        DOWNLOADING,
        COMPLETED,
        ERROR
    }
    /**
     * FindErrorCode yields NO_SPACE only for an ENOSPC errno; a failed rename after completion and
     * every other error are reported as UNKNOWN.
     */
    enum class DownloadErrorCode{
        NO_SPACE,
        UNKNOWN
    }
    
    /**
     * Handler bound to the looper of the thread that constructs the service; it carries both the
     * periodic notification refresh and the delayed stopSelf, so clearing its callbacks cancels
     * either.
     */
    private val handler = Handler()
    /**
     * Milliseconds between notification rebuilds while any visible download is still queued or
     * downloading.
     */
    private val refreshDelay : Long = 1500
    /**
     * Remembers the current small icon so setSmallIcon is called only when it actually changes
     * between the downloading and done icons.
     */
    private var lastNotificationIcon = android.R.drawable.stat_sys_download
    /**
     * Created in onCreate and reused by every rebuild, which only changes the icon, progress bar
     * and text.
     */
    private lateinit var notiBuilder : NotificationCompat.Builder
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * The order here fixes the order of the segments in the notification text; each string
     * resource receives the matching count as a format argument, and statuses with a count of 0
     * are left out.
     */
    private val statMap = arrayOf(
            Pair(DownloadStatus.DOWNLOADING, R.string.downloading_noti),
            Pair(DownloadStatus.QUEUED, R.string.queued_noti),
            Pair(DownloadStatus.PAUSED, R.string.paused_noti),
            Pair(DownloadStatus.COMPLETED, R.string.completed_noti),
            Pair(DownloadStatus.ERROR, R.string.failed_noti)
    )

    override fun onCreate() {
        super.onCreate()
        ELog.Log("download service creating")
        // The stop action sends ACTION_CANCEL_DOWNLOAD back to this same service, so tapping it
        // arrives in onStartCommand and cancels every download.
        val notificationIntent = Intent(this, DownloadManager::class.java)
        notificationIntent.action = ZApplication.ACTION_CANCEL_DOWNLOAD
        val pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        notiBuilder = NotificationCompat.Builder(this, ZApplication.NOTIFICATION_CHANNEL_DOWNLOAD).apply {
            setSmallIcon(android.R.drawable.stat_sys_download)
                    .setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .addAction(R.drawable.ic_media_stop, ZApplication.appLocaleContext.resources.getString(R.string.stop_download), pendingIntent)
        }
        notiBuilder.color = ContextCompat.getColor(this, R.color.colorPrimary)

        // The service is launched with startForegroundService, so it has to enter the foreground
        // right away with the bare notification; ManageDownloadNotification then fills in progress
        // and text and starts the refresh loop.
        startForeground(ZApplication.NOTIFICATION_ID_DOWNLOAD, notiBuilder.build())
        ELog.Log("download service becomes foreground")
        ManageDownloadNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        ELog.Log("download service destroy")
        // Keys are copied to a list first, so entries can be removed while iterating. Only
        // finished or failed entries are dropped; queued, paused and downloading ones stay so a
        // later service instance still shows them.
        downloadManagerIds.keys.toList().forEach {
            if(setOf(DownloadStatus.COMPLETED, DownloadStatus.ERROR).contains(downloadManagerIds[it]?.downloadStatus)){

                downloadManagerIds.remove(it)
            }

        }

        // Cleared so that the next StartService call launches a new instance.
        serviceStarted = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ELog.Log("download service onStartCommand")
        // Intent from the notification's stop action; cancelling marks every entry COMPLETED
        // before the notification is rebuilt below.
        if(intent?.action == ZApplication.ACTION_CANCEL_DOWNLOAD) {
            ELog.Log( "cancel all downloads pending intent")
            CancelAllDownloads()
        }

        // Repeated on every start command, since each start through startForegroundService arrives
        // here; the rebuild also removes any pending stopSelf.
        startForeground(ZApplication.NOTIFICATION_ID_DOWNLOAD, notiBuilder.build())
        ManageDownloadNotification()
        // The system does not recreate the service after killing it; Initialize restores the map
        // from Fetch and StartService relaunches it when needed.
        return START_NOT_STICKY
    }

    /**
     * Rebuilds the notification from the non-hidden entries. Finished and failed entries count as
     * 100 percent in the average, so with one download at 40 and one completed the bar shows (40 +
     * 100) / 2 = 70. Afterwards it either reschedules itself or leaves the foreground and
     * schedules stopSelf.
     */
    fun ManageDownloadNotification(){
        val visibleDownloads = downloadManagerIds.filter { !it.value.hidden }
        if(visibleDownloads.isNotEmpty()) {
            val progressList = visibleDownloads.map {
                
                if(setOf(DownloadStatus.COMPLETED, DownloadStatus.ERROR).contains(it.value.downloadStatus))100f
                else it.value.progress
            }

            // average() of the Float list gives a Double and toInt truncates it, so 99.6 shows as
            // 99 and the done icon appears only when the average reaches 100.
            val avgProgress = progressList.average()
            val notiTexts = statMap.mapIndexed { index, pair ->
                val statD = visibleDownloads.filter {
                    it.value.downloadStatus == pair.first
                }
                val count = statD.count()
                if(count > 0) ZApplication.appLocaleContext.resources.getString(pair.second, count) else ""
            }.filter { it.isNotEmpty() }.joinToString(" ")
            // Shown only when no status segment was produced: the downloading string formatted
            // with a count of 0.
            val noTitle = ZApplication.appLocaleContext.resources.getString(R.string.downloading_noti, 0)
            var text = notiTexts
            if(text.isEmpty()) text = noTitle

            val progressInt = avgProgress.toInt()


            // The done icon is chosen only when every visible entry counts as 100, which includes
            // failed entries.
            val newIconId = if(progressInt == 100) android.R.drawable.stat_sys_download_done else android.R.drawable.stat_sys_download
            if (newIconId != lastNotificationIcon) {
                lastNotificationIcon = newIconId
                notiBuilder.setSmallIcon(newIconId)
            }
            notiBuilder.setProgress(100, progressInt, false)
            notiBuilder.setContentText(text)

            NotificationManagerCompat.from(this).notify(ZApplication.NOTIFICATION_ID_DOWNLOAD,notiBuilder.build())
        }
        // Clears any pending refresh or pending stopSelf before deciding again, so at most one
        // callback is ever scheduled.
        handler.removeCallbacksAndMessages(null)
        // PAUSED entries alone do not keep the loop running; only QUEUED or DOWNLOADING ones do.
        val isStillDownloading = visibleDownloads.isNotEmpty() && visibleDownloads.any { setOf(DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING).contains(it.value.downloadStatus) }
        if (isStillDownloading) {
            handler.postDelayed({ManageDownloadNotification()}, refreshDelay)
        }else {
            val isError = visibleDownloads.isNotEmpty() && visibleDownloads.any { it.value.downloadStatus == DownloadStatus.ERROR }
            // DETACH keeps the notification on screen after leaving the foreground so a failure
            // stays visible; otherwise the notification is removed.
            if(isError) ServiceCompat.stopForeground(this@DownloadManager, ServiceCompat.STOP_FOREGROUND_DETACH)
            else ServiceCompat.stopForeground(this@DownloadManager, ServiceCompat.STOP_FOREGROUND_REMOVE)
            // Cleared before the 3 s delay, so a StartService call in that window sends a new
            // start command, whose rebuild removes the pending stopSelf and keeps the same
            // instance alive.
            serviceStarted = false
            handler.postDelayed({ stopSelf() }, 3000)
        }
    }

    companion object {
        
        /**
         * Null until Initialize; replaced with a new instance when a "not a directory" error
         * forces Fetch to be rebuilt.
         */
        internal var fetch: Fetch? = null
        /**
         * Set by StartService when it requests the service and cleared when the refresh loop ends
         * or the service is destroyed, which prevents repeated startForegroundService calls.
         */
        internal var serviceStarted = false
        /**
         * Keyed by URL, so there is at most one entry per URL and a second StartDownload for the
         * same URL goes through the existing entry.
         */
        internal val downloadManagerIds: HashMap<String, DownloadStat> = HashMap()
        val getRegexPattern = ApiManager.getRegexPattern
        val resourceMirrors = ApiManager.apiMirrors
        /**
         * Read lazily from preferences and wrapped into range: a negative index becomes the last
         * mirror, one past the end becomes 0. The setter wraps the same way and stores the result,
         * so with 3 mirrors assigning 3 gives 0 and assigning -1 gives 2.
         */
        var resourceMirrorIndex by LazyMutable({
            val lastIndex = SettingsManager.userPreferences.getInt("resource_mirror_latest_index", 0)
            when {
                lastIndex < 0 -> {
                    resourceMirrors.size - 1
                }
                lastIndex >= resourceMirrors.size -> {
                    0
                }
                else -> {
                    lastIndex
                }
            }
        }, setter = {
            val index = if(it < 0)
                resourceMirrors.size - 1
            else if(it >= resourceMirrors.size)
                0
            else
                it
            SettingsManager.userPreferences.edit().putInt("resource_mirror_latest_index", index).apply()
            index
        })
        /**
         * Error counter for the current mirror. Starting at 1, the first switch comes after two
         * errors (1 to 2, then 3 > 2); after a switch it resets to 0, so later switches need three
         * errors.
         */
        var resourceMirrorErrorIndex = 1

        /**
         * filePath is the final destination, not the temp_ file. Hidden entries stay out of the
         * notification and do not start the service. onFinish receives the URL, then the final
         * path or null, then an error code or null; progress is a percentage from 0 to 100.
         */
        class DownloadStat(val request: Request, val filePath: String, var downloadStatus: DownloadStatus ,val hidden: Boolean, var onFinish: ((String, String?, DownloadErrorCode?) -> Unit)?, var progress: Float = 0F)

        /**
         * Does nothing while fetch is already set. Builds an OkHttp client with 20 s timeouts that
         * follows redirects, and a Fetch configuration allowing 3 downloads at once with parallel
         * chunked downloading, progress every 1000 ms, retry when the network returns and up to 2
         * automatic retries.
         */
        fun Initialize(context: Context) {
            if (fetch == null) {
                val okHttpClient = OkHttpClient.Builder()
                        .apply {
                            this.readTimeout(20, TimeUnit.SECONDS)
                            this.connectTimeout(20, TimeUnit.SECONDS)
                            this.followRedirects(true)
                            this.followSslRedirects(true)
                        }.build()

                val fetchConfiguration = FetchConfiguration.Builder(context)
                        .apply {
                            this.setDownloadConcurrentLimit(3)
                            this.setHttpDownloader(OkHttpDownloader(okHttpClient, Downloader.FileDownloaderType.PARALLEL))
                            this.setProgressReportingInterval(1000)
                            this.enableRetryOnNetworkGain(true)
                            this.setAutoRetryMaxAttempts(2)
                        }.build()

                fetch = Fetch.getInstance(fetchConfiguration)

                // Each callback looks up its entry by download.url, so downloads missing from the
                // map only get logged.
                fetch!!.addListener(object : FetchListener{
                    override fun onAdded(download: Download) {
                        ELog.Log("downloader onAdded ${download.url}")
                    }

                    override fun onCancelled(download: Download) {
                        ELog.Log("downloader onCancelled ${download.url}  ${download.file}")
                        // A cancelled download is recorded as finished, so IsDownloading returns
                        // false for it and the notification counts it as 100.
                        downloadManagerIds[download.url]?.
                                downloadStatus = DownloadStatus.COMPLETED
                    }

                    override fun onCompleted(download: Download) {
                        ELog.Log("downloader onCompleted ${download.status.name} ${download.url}   ${download.file}")
                        val dStat = downloadManagerIds[download.url]
                        // The Fetch record is removed before the rename, so a later StartDownload
                        // for this URL will not find it in Fetch and starts a new request.
                        fetch!!.remove(download.id)
                        dStat?.run {
                            downloadStatus = DownloadStatus.COMPLETED
                            val targetLocation = File(download.file)
                            val finalLocation = File(filePath)
                            // Moves the temp_ file to the destination in the same directory; on
                            // failure onFinish gets a null path and UNKNOWN instead of the path.
                            val renameStatus = targetLocation.renameTo(finalLocation)
                            if(!renameStatus){
                                ELog.Log("reanaming failed ${download.file} to $filePath")
                                ELog.PersistentLog("dl failed ${download.file} $filePath")
                            }else ELog.PersistentLog("dl done " + filePath.replace("Android/data/com.talvelio/files/Content", "...") )
                            if(renameStatus) onFinish?.invoke(download.url, filePath, null)
                            else onFinish?.invoke(download.url, null, DownloadErrorCode.UNKNOWN)
                        }
                        // Has an effect only when serviceStarted is false, which relaunches the
                        // service to show the final state.
                        StartService()
                    }

                    override fun onDeleted(download: Download) {
                        ELog.Log("downloader onDeleted ${download.url}   ${download.file}")
                        downloadManagerIds[download.url]?.
                                downloadStatus = DownloadStatus.COMPLETED
                        StartService()
                    }

                    override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {}

                    override fun onError(download: Download, error: com.tonyodev.fetch2.Error, throwable: Throwable?) {
                        ELog.Log("downloader failed ${download.file} url ${download.url} with reasons ${error.value}")
                        // True only when the throwable is an IOException whose message contains
                        // ENODIR or "Not a directory" in any case.
                        val isNoDir = if(throwable == null) false else {
                            (throwable as? IOException)?.message?.contains(Regex("(?i)(ENODIR)|(Not a directory)")) ?: false
                        }
                        throwable?.run {
                            ELog.Log(EelException.GetErrorInfo(this))
                        }
                        // The status becomes ERROR before StartService, so a relaunched service
                        // shows the failure and detaches its notification.
                        downloadManagerIds[download.url]?.
                            downloadStatus = DownloadStatus.ERROR
                        StartService()

                        // The Fetch record is dropped before onFinish runs, so a retry through
                        // StartDownload goes through the path that builds a new request.
                        fetch!!.remove(download.id)
                        val dStat = downloadManagerIds[download.url]
                        val errorCode = FindErrorCode(throwable)
                        dStat?.run {
                            onFinish?.invoke(download.url, null, errorCode)
                        }
                        // Deletes the partial temp_ file; any exception from the delete is
                        // ignored.
                        try {
                            File(download.file).delete()
                        } catch (ignored: Exception){}

                        // Mirror failover runs only when the mirror preference is "0", meaning
                        // automatic selection; a fixed mirror choice is never changed here.
                        if(SettingsManager.userPreferences.getString("pref_serverMirrors", "0")!!.toInt() == 0 ){
                            for (mirror in resourceMirrors) {
                                if(getRegexPattern(mirror).containsMatchIn(download.url)){
                                    // Only the first mirror whose pattern matches the failed URL
                                    // counts, because of the break below; the switch assigns
                                    // through the setter, so the new index wraps and is persisted.
                                    resourceMirrorErrorIndex ++
                                    if(resourceMirrorErrorIndex > 2) {    //multiple errors, switch to next resource server
                                        val newIndex = resourceMirrorIndex + 1
                                        resourceMirrorIndex = newIndex
                                        resourceMirrorErrorIndex = 0
                                        ELog.Log("*** multiple resource download errors. switching to mirror $resourceMirrorIndex ${resourceMirrors[resourceMirrorIndex]}***")
                                    }
                                    break
                                }
                            }
                        }

                        // Closes and drops Fetch, deletes its temporary directory recursively,
                        // then rebuilds it; Initialize also reloads Fetch's stored downloads into
                        // the map.
                        if(isNoDir){
                            fetch?.close()
                            fetch = null
                            val fetchPath = FetchCoreUtils.getFileTempDir(ZApplication.appContext)
                            ELog.Log("removing fetch directory:  $fetchPath" )
                            FileManager.deleteRecursive(File(fetchPath))
                            Initialize(ZApplication.appContext)
                        }

                    }

                    override fun onPaused(download: Download) {
                        ELog.Log("downloader onPaused ${download.url}    ${download.file}")
                        downloadManagerIds[download.url]?.
                                downloadStatus = DownloadStatus.PAUSED
                    }

                    // Fires at the configured 1000 ms interval and only updates the number that
                    // the next notification rebuild reads.
                    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                        downloadManagerIds[download.url]?.
                                apply {
                                    // An unknown or zero total gives 0; 512 of 2048 bytes gives
                                    // 25.
                                    progress = if(download.total <= 0) 0F else (download.downloaded * 100f/download.total)

                                }
                    }

                    override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                        ELog.Log("downloader onQueued ${download.url} waiting $waitingOnNetwork    ${download.file}")
                        downloadManagerIds[download.url]?.
                            downloadStatus = DownloadStatus.QUEUED
                    }

                    override fun onRemoved(download: Download) {
                        ELog.Log("downloader onRemoved ${download.url}     ${download.file}")
                        downloadManagerIds[download.url]?.
                                downloadStatus = DownloadStatus.COMPLETED
                        StartService()
                    }

                    override fun onResumed(download: Download) {
                        ELog.Log("downloader onResumed ${download.url}     ${download.file}")
                        downloadManagerIds[download.url]?.
                                downloadStatus = DownloadStatus.DOWNLOADING
                    }

                    override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                        ELog.Log("downloader onStarted ${download.url}  ${download.file}")
                        downloadManagerIds[download.url]?.
                                downloadStatus = DownloadStatus.DOWNLOADING
                        StartService()
                    }

                    override fun onWaitingNetwork(download: Download) {
                        ELog.Log("downloader onWaitning network ${download.url}  ${download.file}")
                        downloadManagerIds[download.url]?.
                                downloadStatus = DownloadStatus.QUEUED
                    }

                })
                // Rebuilds the map from the downloads Fetch has stored, mapping each Fetch status
                // onto the simpler DownloadStatus. Restored entries have no onFinish until a
                // caller passes one again through StartDownload.
                fetch!!.getDownloads {
                    it.forEach { download ->
                        val status = when(download.status){
                            Status.COMPLETED, Status.REMOVED, Status.DELETED -> DownloadStatus.COMPLETED
                            Status.FAILED, Status.CANCELLED, Status.NONE -> DownloadStatus.ERROR
                            Status.DOWNLOADING, Status.ADDED -> DownloadStatus.DOWNLOADING
                            Status.PAUSED -> DownloadStatus.PAUSED
                            Status.QUEUED -> DownloadStatus.QUEUED
                        }
                        val filePath = File(download.file)
                        val parentPath = filePath.parent
                        // Strips the temp_ prefix to recover the destination, so temp_word.mp3
                        // maps back to word.mp3 in the same directory.
                        val fileName = filePath.name.replace(Regex("^temp_"), "")
                        val destinationPath = File(parentPath, fileName)
                        // Downloads whose path contains ResourceManager.DIR_PRONOUNCE, compared
                        // ignoring case, are restored as hidden.
                        val isAudioRequest = download.file.contains(ResourceManager.DIR_PRONOUNCE, true)
                        downloadManagerIds[download.url] = DownloadStat(download.request, destinationPath.canonicalPath, status, isAudioRequest, null)
                    }
                    // StartService still checks that at least one restored entry is visible.
                    if(downloadManagerIds.isNotEmpty()) StartService()
                }
            }
        }

        /**
         * A preference value of 0 uses the automatically chosen resourceMirrorIndex; a value n
         * above 0 selects mirror n - 1, so "2" selects index 1.
         */
        fun GetMirroredUrl(url: String) : String {
            val mirrorIndex = SettingsManager.userPreferences.getString("pref_serverMirrors", "0")!!.toInt()
                    .let {
                        if(it == 0) resourceMirrorIndex else it - 1
                    }
            // Anything URLUtil does not accept as a URL, such as a relative path, is prefixed with
            // the chosen mirror's base.
            return if(!URLUtil.isValidUrl(url)) {
                resourceMirrors[mirrorIndex] + url
            } else {
                // The first mirror whose pattern matches has its matched part replaced by the
                // chosen mirror; a URL that matches no mirror is returned unchanged.
                resourceMirrors.forEach {
                    if(getRegexPattern(it).containsMatchIn(url)){
                        return getRegexPattern(it).replace(url, resourceMirrors[mirrorIndex])
                    }
                }
                url
            }
        }
        
        /**
         * Picks the mirror with the lowest measured ping once the measurement calls back; the
         * assignment goes through the setter, so the choice is persisted.
         */
        fun SelectResourceServerBasedOnPing(){
            ApiManager.MeasureServerPings {
                // With an empty ping list minByOrNull returns null and the current index is kept.
                val selectedIndex = it.withIndex().minByOrNull { it.value }?.index ?: resourceMirrorIndex
                resourceMirrorIndex = selectedIndex
                ELog.Log("Select resource server $resourceMirrorIndex based on pings of $it")
            }
        }

        /**
         * Returns NO_SPACE only on API 21 and above when the cause is an ErrnoException with
         * ENOSPC; a null throwable or any other error gives UNKNOWN.
         */
        fun FindErrorCode(e: Throwable?) : DownloadErrorCode {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    e?.cause is android.system.ErrnoException) {
                if((e.cause as android.system.ErrnoException).errno == android.system.OsConstants.ENOSPC) {
                    return DownloadErrorCode.NO_SPACE
                }
            }
            return DownloadErrorCode.UNKNOWN
        }

        /**
         * Uses the application context, so it can be called from listener callbacks and from any
         * caller.
         */
        fun StartService(){

            // Hidden-only work never starts the service, so those downloads run without a
            // notification.
            val shouldServiceStart = downloadManagerIds.isNotEmpty() && downloadManagerIds.any { !it.value.hidden }
            if(shouldServiceStart && !serviceStarted){
                serviceStarted = true
                val serviceIntent = Intent(ZApplication.appContext, DownloadManager :: class.java)
                ContextCompat.startForegroundService(ZApplication.appContext, serviceIntent)
            }
        }
        /*
        * queues the download of url into a temporary file next to fileName on the given storage
        * */
        @Throws(ResourceManager.SDCardException::class)
        fun StartDownload(
                url: String,
                fileName: String,
                storage: ResourceManager.Storage = ResourceManager.Storage.EXTERNAL,
                priority: Priority = Priority.NORMAL,
                hidden: Boolean = false,
                onFinish: ((String, String?, DownloadErrorCode?) -> Unit)? = null) {
            // Throws SDCardException when external storage is not mounted, before any entry is
            // created or changed.
            CheckDownloadFeasibility()

            // When the URL is already tracked with the same priority, only the callback is
            // replaced and the existing Fetch download is reused or resolved; this path always
            // returns.
            downloadManagerIds[url]?.also {dm ->
                if(dm.request.priority == priority){
                    ELog.Log("Resource is already in downloads ${dm.request.url}")
                    dm.onFinish = onFinish
                    // Asynchronous lookup; if Fetch has no record, the stale entry is dropped and
                    // StartDownload runs again, taking the new-request path below.
                    fetch!!.getDownload(dm.request.id) {
                        if(it == null){
                            downloadManagerIds.remove(url)
                            return@getDownload StartDownload(url, fileName, storage,priority,hidden ,onFinish)
                        }

                        ELog.Log("Download status ${dm.request.url} ${it.status.name}")
                        // Paused downloads resume and cancelled or failed ones retry; removed or
                        // deleted ones report a null path with no error; completed ones report the
                        // stored path. Queued and downloading ones just keep the new callback.
                        when(it.status){
                            Status.PAUSED -> fetch!!.resume(dm.request.id)
                            Status.CANCELLED, Status.FAILED -> fetch!!.retry(dm.request.id)
                            Status.REMOVED, Status.DELETED -> {
                                onFinish?.invoke(it.url, null, null)
                                fetch!!.remove(dm.request.id)
                                downloadManagerIds.remove(it.url)
                            }
                            Status.COMPLETED -> {
                                onFinish?.invoke(it.url, dm.filePath, null)
                                downloadManagerIds.remove(it.url)
                            }
                            else -> {}
                        }
                    }
                    return
                } else {
                    // This branch does not return, so after the re-enqueue execution continues
                    // below and the entry is replaced by a newly built request.
                    ELog.Log("Changing download priority to $priority - ${dm.request.url}")
                    dm.request.priority = priority
                    EnqueDownload(dm.request)
                }
            }

            // EXTERNAL writes to the first storage directory; SD uses the second one when present
            // and otherwise falls back to the first.
            val storageDirs = FileManager.getStorageDirectories(ZApplication.appContext)

            val destination = when(storage){
                ResourceManager.Storage.EXTERNAL -> {File(storageDirs[0], fileName)}
                ResourceManager.Storage.SD -> {
                    File(storageDirs[if (storageDirs.size > 1) 1 else 0], fileName)
                }
                else -> {throw RuntimeException("file not found $fileName")}
            }

            // A failed mkdirs is only logged; the request is still queued.
            if (!destination.parentFile!!.exists()) {
                val hasBeenCreated = destination.parentFile!!.mkdirs()
                if(!hasBeenCreated)
                    ELog.Log("*** download parent directory creation failed ***")
            }
            // The temp_ file sits next to the destination, so the rename on completion stays
            // within one directory and Initialize can strip the prefix to find the destination.
            val tempTarget = File(destination.parentFile, "temp_${destination.name}")
            val downloadTarget: String =  File(tempTarget.canonicalPath).canonicalPath
            val request = Request(url, downloadTarget).apply {
                this.priority = priority
            }

            // The entry is stored before enqueueing, so listener callbacks arriving for this URL
            // find it.
            downloadManagerIds[url] = DownloadStat(request, File(destination.canonicalPath).canonicalPath, DownloadStatus.QUEUED, hidden,onFinish)
            EnqueDownload(request)
            StartService()
        }
        /**
         * Enqueues asynchronously. On success, if Fetch returns a request different from the
         * stored one, the entry is rebuilt around it with the same path, visibility and callback,
         * status QUEUED and progress 0. On failure the error is only logged and the entry stays
         * QUEUED.
         */
        private fun EnqueDownload(request: Request){
            fetch!!.enqueue(request, {
                ELog.Log("downloader enqueuing succeed ${it.file} url ${it.url}")

                downloadManagerIds[it.url]?.apply {
                    // Equality of the returned request decides whether the map entry needs
                    // rebuilding.
                    if(this.request != it){
                        ELog.Log("download request changed  ${it.url}  ${it.file}")
                        downloadManagerIds[it.url] = DownloadStat(it, filePath, DownloadStatus.QUEUED, hidden, onFinish)
                    }
                }

            }, {
                // No callback is invoked here, so onFinish is not called for a request Fetch
                // refused.
                ELog.Log("downloader enqueuing failed ${request.file} url ${request.url} with reason ${it.value}")
                it.throwable?.run {
                    ELog.Log(EelException.GetErrorInfo(this))
                }
            })
        }
        /**
         * Returns true or throws; it never returns false.
         */
        @Throws(ResourceManager.SDCardException::class)
        private fun CheckDownloadFeasibility(): Boolean {
            if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                var msg = "***Resource manager error:***\n"
                msg += "External storage not available or not writable\n"
                ELog.Log(msg)
                throw ResourceManager.SDCardException("SD card not available or not writable")
            }
            return true
        }

        /**
         * An empty URL gives false; PAUSED, COMPLETED and ERROR entries all count as not
         * downloading.
         */
        fun IsDownloading(url: String) : Boolean {
            return (url).isNotEmpty() &&
                    downloadManagerIds[url]?.let {
                        it.downloadStatus == DownloadStatus.DOWNLOADING || it.downloadStatus == DownloadStatus.QUEUED
                    } ?: false
        }

        /**
         * The entry is marked COMPLETED and stays in the map until onDestroy prunes it; onFinish
         * gets a null path and a null error code, the same signal used for a removed download.
         */
        fun CancelDownload(url: String){
            val dm = downloadManagerIds[url]
            dm?.also {
                it.downloadStatus = DownloadStatus.COMPLETED
                fetch?.remove(it.request.id)
                it.onFinish?.invoke(url, null, null)
            }
        }

        /**
         * URLs without an entry are skipped; the collected ids are removed from Fetch in a single
         * call.
         */
        fun CancelDownloads(urls: List<String>){
            val downloads = mutableListOf<Int>()
            urls.forEach { url ->
                val dm = downloadManagerIds[url] ?: return@forEach
                dm.downloadStatus = DownloadStatus.COMPLETED
                dm.onFinish?.invoke(url, null, null)
                downloads.add(dm.request.id)
            }
            fetch?.remove(downloads)
        }

        /**
         * Marks and notifies every entry, including hidden ones.
         */
        fun CancelAllDownloads(){
            val downloads = mutableListOf<Int>()
            downloadManagerIds.forEach {
                it.value.downloadStatus = DownloadStatus.COMPLETED
                it.value.onFinish?.invoke(it.key, null, null)
                downloads.add(it.value.request.id)
            }
            // removeAll clears every download Fetch holds, including ones the map does not track.
            fetch?.run {
                removeAll()
            }
        }

        /**
         * Truncated percentage, so 37.9 gives 37; -1 when the URL is not queued or downloading.
         */
        fun GetDownloadProgress(url: String) : Int{
            return if (IsDownloading(url)) {
                downloadManagerIds[url]?.progress?.toInt() ?: -1
            } else -1
        }
    }
}
