// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2.util.toDownloadInfo
import com.tonyodev.fetch2core.DownloadBlockInfo
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2core.Func2
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class FetchImpl(private val config: FetchConfiguration) : Fetch {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val lock = Any()
    /**
     * Downloads live only in this map, so a new instance starts empty. The library keeps them in a
     * database named by the namespace, where a later instance with the same namespace finds them
     * again.
     */
    private val downloads = LinkedHashMap<Int, DownloadInfo>()
    private val workers = HashMap<Int, Worker>()
    private val retryCounts = HashMap<Int, Int>()
    private val waitingNetworkReported = HashSet<Int>()
    private val listeners = CopyOnWriteArraySet<FetchListener>()
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * With no downloader set, this stub falls back to OkHttpDownloader, while the library's
     * default downloader is HttpUrlConnectionDownloader.
     */
    private val downloader: Downloader = config.httpDownloader ?: OkHttpDownloader()
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var createdCounter = 0L

    @Volatile
    private var closed = false

    override val isClosed: Boolean get() = closed

    // ---- queue actions ----

    override fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?): Fetch {
        val events = ArrayList<() -> Unit>()
        var failure: Error? = null
        synchronized(lock) {
            // The library throws a FetchException when a closed instance is used. Here only
            // enqueue and resume report FETCH_INSTANCE_IS_CLOSED to func2, and the other calls
            // return without throwing.
            if (closed) {
                failure = Error.FETCH_INSTANCE_IS_CLOSED
                return@synchronized
            }
            val clash = downloads.values.firstOrNull {
                it.id != request.id && it.file == request.file && it.status in ACTIVE_STATUSES
            }
            if (clash != null) {
                failure = Error.REQUEST_WITH_FILE_PATH_ALREADY_EXIST
                return@synchronized
            }
            val existing = downloads[request.id]
            if (existing != null) {
                existing.priority = request.priority
                existing.extras = request.extras.copy()
                existing.headers = LinkedHashMap(request.headers)
                val finishedOnDisk = existing.status == Status.COMPLETED && File(existing.file).exists()
                if (existing.status !in ACTIVE_STATUSES && !finishedOnDisk) {
                    stopWorker(existing.id)
                    existing.status = Status.QUEUED
                    existing.error = Error.NONE
                    retryCounts.remove(existing.id)
                    val snapshot = snapshot(existing)
                    events.add { listeners.forEach { it.onQueued(snapshot, false) } }
                }
            } else {
                val info = DownloadInfo().apply {
                    id = request.id
                    namespace = config.namespace
                    url = request.url
                    file = request.file
                    priority = request.priority
                    extras = request.extras.copy()
                    headers = LinkedHashMap(request.headers)
                    // created holds milliseconds times 1000 plus a counter, so two requests made
                    // in the same millisecond still sort in order in schedule. A request at t ms
                    // gets t*1000+n. The library's created is a plain millisecond time, so callers
                    // here see a value about 1000 times larger.
                    created = System.currentTimeMillis() * 1000 + (createdCounter++ % 1000)
                    status = Status.ADDED
                }
                downloads[info.id] = info
                val added = snapshot(info)
                events.add { listeners.forEach { it.onAdded(added) } }
                info.status = Status.QUEUED
                val queued = snapshot(info)
                events.add { listeners.forEach { it.onQueued(queued, false) } }
            }
        }
        failure?.let { error ->
            post { func2?.call(error) }
            return this
        }
        events.forEach { post(it) }
        post { func?.call(request) }
        schedule()
        return this
    }

    override fun pause(id: Int): Fetch = pause(listOf(id))

    override fun pauseAll(): Fetch = pause(synchronized(lock) { downloads.keys.toList() })

    private fun pause(ids: List<Int>): Fetch {
        changeStatus(ids, { it.status in ACTIVE_STATUSES }) { info ->
            stopWorker(info.id)
            info.status = Status.PAUSED
            val s = snapshot(info)
            return@changeStatus { listeners.forEach { it.onPaused(s) } }
        }
        return this
    }

    override fun resume(id: Int): Fetch = resume(listOf(id), null, null)

    override fun resume(ids: List<Int>, func: Func<List<Download>>?, func2: Func<Error>?): Fetch {
        if (closed) {
            post { func2?.call(Error.FETCH_INSTANCE_IS_CLOSED) }
            return this
        }
        val resumed = changeStatus(ids, { it.status == Status.PAUSED }) { info ->
            info.status = Status.QUEUED
            retryCounts.remove(info.id)
            val s = snapshot(info)
            return@changeStatus { listeners.forEach { it.onResumed(s) } }
        }
        post { func?.call(resumed) }
        schedule()
        return this
    }

    override fun retry(id: Int): Fetch {
        changeStatus(listOf(id), { it.status == Status.FAILED || it.status == Status.CANCELLED }) { info ->
            info.status = Status.QUEUED
            info.error = Error.NONE
            retryCounts.remove(info.id)
            val s = snapshot(info)
            return@changeStatus { listeners.forEach { it.onQueued(s, false) } }
        }
        schedule()
        return this
    }

    override fun cancel(id: Int): Fetch = cancel(listOf(id))

    override fun cancelAll(): Fetch = cancel(synchronized(lock) { downloads.keys.toList() })

    private fun cancel(ids: List<Int>): Fetch {
        changeStatus(ids, { it.status != Status.COMPLETED && it.status != Status.CANCELLED }) { info ->
            stopWorker(info.id)
            info.status = Status.CANCELLED
            val s = snapshot(info)
            return@changeStatus { listeners.forEach { it.onCancelled(s) } }
        }
        schedule()
        return this
    }

    override fun remove(id: Int): Fetch = remove(listOf(id))

    override fun removeAll(): Fetch = remove(synchronized(lock) { downloads.keys.toList() })

    override fun remove(ids: List<Int>): Fetch {
        changeStatus(ids, { true }) { info ->
            stopWorker(info.id)
            downloads.remove(info.id)
            retryCounts.remove(info.id)
            info.status = Status.REMOVED
            val s = snapshot(info)
            return@changeStatus { listeners.forEach { it.onRemoved(s) } }
        }
        schedule()
        return this
    }

    override fun delete(id: Int, func: Func<Download>?, func2: Func<Error>?): Fetch {
        val deleted = changeStatus(listOf(id), { true }) { info ->
            stopWorker(info.id)
            downloads.remove(info.id)
            retryCounts.remove(info.id)
            info.status = Status.DELETED
            val s = snapshot(info)
            return@changeStatus { listeners.forEach { it.onDeleted(s) } }
        }
        if (deleted.isEmpty()) {
            post { func2?.call(Error.REQUEST_DOES_NOT_EXIST) }
        } else {
            val download = deleted.first()
            executor.execute {
                try {
                    File(download.file).delete()
                } catch (_: Exception) {
                }
                post { func?.call(download) }
            }
        }
        schedule()
        return this
    }

    override fun updateRequest(
        requestId: Int,
        updatedRequest: Request,
        notifyListeners: Boolean,
        func: Func<Download>?,
        func2: Func<Error>?,
    ): Fetch {
        var result: Download? = null
        val events = ArrayList<() -> Unit>()
        synchronized(lock) {
            val info = downloads[requestId] ?: return@synchronized
            if (updatedRequest.id != requestId) {
                stopWorker(requestId)
                downloads.remove(requestId)
                info.id = updatedRequest.id
                info.url = updatedRequest.url
                info.file = updatedRequest.file
                info.downloaded = 0L
                info.total = -1L
                if (info.status == Status.DOWNLOADING) info.status = Status.QUEUED
                downloads[info.id] = info
            }
            info.priority = updatedRequest.priority
            info.extras = updatedRequest.extras.copy()
            info.headers = LinkedHashMap(updatedRequest.headers)
            val s = snapshot(info)
            result = s
            if (notifyListeners) {
                events.add { listeners.forEach { it.onQueued(s, false) } }
            }
        }
        val download = result
        if (download == null) {
            post { func2?.call(Error.REQUEST_DOES_NOT_EXIST) }
        } else {
            events.forEach { post(it) }
            post { func?.call(download) }
            schedule()
        }
        return this
    }

    // ---- queries ----

    override fun getDownloads(func: Func<List<Download>>): Fetch {
        val list = synchronized(lock) { downloads.values.map { snapshot(it) } }
        post { func.call(list) }
        return this
    }

    override fun getDownloadsWithStatus(statuses: List<Status>, func: Func<List<Download>>): Fetch {
        val list = synchronized(lock) { downloads.values.filter { it.status in statuses }.map { snapshot(it) } }
        post { func.call(list) }
        return this
    }

    override fun getDownload(id: Int, func2: Func2<Download>): Fetch {
        val download = synchronized(lock) { downloads[id]?.let { snapshot(it) } }
        post { func2.call(download) }
        return this
    }

    override fun getServerResponse(
        url: String,
        headers: Map<String, String>?,
        func: Func<Downloader.Response>,
        func2: Func<Error>?,
    ): Fetch {
        executor.execute {
            try {
                val response = downloader.execute(Downloader.ServerRequest(url, headers ?: emptyMap(), 0L))
                response.close()
                post { func.call(response) }
            } catch (e: Exception) {
                val error = errorFor(e)
                post {
                    error.throwable = e
                    func2?.call(error)
                }
            }
        }
        return this
    }

    override fun addListener(listener: FetchListener): Fetch {
        listeners.add(listener)
        return this
    }

    override fun removeListener(listener: FetchListener): Fetch {
        listeners.remove(listener)
        return this
    }

    override fun close() {
        synchronized(lock) {
            if (closed) return
            closed = true
            workers.keys.toList().forEach { stopWorker(it) }
            downloads.values.filter { it.status == Status.DOWNLOADING }.forEach { it.status = Status.QUEUED }
        }
        unregisterNetworkCallback()
        listeners.clear()
        executor.shutdown()
        try {
            downloader.close()
        } catch (_: Exception) {
        }
    }

    // ---- engine ----

    /** Applies [change] to each download of [ids] that passes [filter]; returns their snapshots. */
    private fun changeStatus(
        ids: List<Int>,
        filter: (DownloadInfo) -> Boolean,
        change: (DownloadInfo) -> (() -> Unit),
    ): List<Download> {
        val events = ArrayList<() -> Unit>()
        val changed = ArrayList<Download>()
        synchronized(lock) {
            if (closed) return emptyList()
            ids.mapNotNull { downloads[it] }.filter(filter).forEach { info ->
                events.add(change(info))
                changed.add(snapshot(info))
            }
        }
        events.forEach { post(it) }
        return changed
    }

    /** Starts queued downloads, highest priority and oldest first, up to the concurrent limit. */
    private fun schedule() {
        val events = ArrayList<() -> Unit>()
        synchronized(lock) {
            if (closed) return
            val queued = downloads.values
                .filter { it.status == Status.QUEUED && !workers.containsKey(it.id) }
                .sortedWith(compareByDescending<DownloadInfo> { it.priority.value }.thenBy { it.created })
            if (queued.isEmpty()) return
            if (!isNetworkAvailable()) {
                queued.filter { waitingNetworkReported.add(it.id) }.forEach { info ->
                    val s = snapshot(info)
                    events.add { listeners.forEach { it.onWaitingNetwork(s) } }
                }
                registerNetworkCallback()
            } else {
                val limit = config.concurrentLimit
                for (info in queued) {
                    if (workers.size >= limit) break
                    waitingNetworkReported.remove(info.id)
                    val worker = Worker(info.id)
                    workers[info.id] = worker
                    info.status = Status.DOWNLOADING
                    info.error = Error.NONE
                    executor.execute(worker)
                }
            }
        }
        events.forEach { post(it) }
    }

    /** Must hold [lock]. Stops the transfer of [id] without changing its status. */
    private fun stopWorker(id: Int) {
        workers.remove(id)?.stop()
    }

    private inner class Worker(private val id: Int) : Runnable {
        @Volatile
        private var stopped = false

        @Volatile
        private var response: Downloader.Response? = null

        fun stop() {
            stopped = true
            response?.close()
        }

        /** Runs [block] under the lock while this worker still owns the download. */
        private inline fun whileOwned(block: (DownloadInfo) -> Unit): Boolean {
            synchronized(lock) {
                if (stopped || workers[id] !== this) return false
                val info = downloads[id] ?: return false
                block(info)
                return true
            }
        }

        override fun run() {
            var url = ""
            var file = ""
            var headers: Map<String, String> = emptyMap()
            var start = 0L
            var startedSnapshot: Download? = null
            val owned = whileOwned { info ->
                url = info.url
                file = info.file
                headers = info.headers
                val existing = File(info.file)
                start = if (info.downloaded > 0 && existing.exists() && existing.length() == info.downloaded) info.downloaded else 0L
                info.downloaded = start
                startedSnapshot = snapshot(info)
            }
            if (!owned) return
            startedSnapshot?.let { s ->
                post {
                    val blocks = listOf(DownloadBlockInfo.of(s.id, s.total, s.downloaded))
                    listeners.forEach { it.onStarted(s, blocks, 1) }
                }
            }
            var downloaded = start
            try {
                val answer = downloader.execute(Downloader.ServerRequest(url, headers, start))
                response = answer
                if (stopped) {
                    answer.close()
                    return
                }
                if (!answer.isSuccessful) {
                    answer.close()
                    val error = if (answer.code == 404) Error.HTTP_NOT_FOUND else Error.REQUEST_NOT_SUCCESSFUL
                    fail(error, IOException("Server answered ${answer.code} for $url"), retry = answer.code >= 500)
                    return
                }
                val append = start > 0 && answer.code == 206
                if (!append) start = 0L
                val total = if (answer.contentLength > 0) start + answer.contentLength else -1L
                whileOwned { info ->
                    info.downloaded = start
                    info.total = total
                }
                val input = answer.byteStream ?: throw IOException("Empty response from server for $url")
                val target = File(file)
                val out = try {
                    target.parentFile?.mkdirs()
                    FileOutputStream(target, append)
                } catch (e: IOException) {
                    answer.close()
                    fail(Error.FILE_ALLOCATION_FAILED, e, retry = false)
                    return
                }
                downloaded = start
                var lastReport = SystemClock.elapsedRealtime()
                var bytesSinceReport = 0L
                val buffer = ByteArray(16 * 1024)
                out.use { stream ->
                    answer.use {
                        while (!stopped) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            stream.write(buffer, 0, read)
                            downloaded += read
                            bytesSinceReport += read
                            val now = SystemClock.elapsedRealtime()
                            val elapsed = now - lastReport
                            if (elapsed >= config.progressReportingIntervalMillis) {
                                val speed = if (elapsed > 0) bytesSinceReport * 1000 / elapsed else 0L
                                reportProgress(downloaded, total, speed)
                                lastReport = now
                                bytesSinceReport = 0L
                            }
                        }
                        stream.flush()
                    }
                }
                if (stopped) {
                    whileOwnedAfterStop(downloaded)
                    return
                }
                complete(downloaded)
            } catch (e: Exception) {
                if (stopped) {
                    whileOwnedAfterStop(downloaded)
                    return
                }
                val lostNetwork = config.retryOnNetworkGain && !isNetworkAvailable()
                if (lostNetwork) {
                    requeueForNetwork()
                } else {
                    fail(errorFor(e), e, retry = e is IOException)
                }
            }
        }

        /** Keeps the bytes written so far when a pause or cancel stopped the transfer. */
        private fun whileOwnedAfterStop(downloaded: Long) {
            synchronized(lock) {
                downloads[id]?.downloaded = downloaded
            }
        }

        private fun reportProgress(downloaded: Long, total: Long, speed: Long) {
            var s: Download? = null
            whileOwned { info ->
                info.downloaded = downloaded
                info.total = total
                info.downloadedBytesPerSecond = speed
                info.etaInMilliSeconds = if (total > 0 && speed > 0) (total - downloaded) * 1000 / speed else -1L
                s = snapshot(info)
            }
            val snap = s ?: return
            post {
                val block = DownloadBlockInfo.of(snap.id, snap.total, snap.downloaded)
                listeners.forEach {
                    it.onDownloadBlockUpdated(snap, block, 1)
                    it.onProgress(snap, snap.etaInMilliSeconds, snap.downloadedBytesPerSecond)
                }
            }
        }

        private fun complete(downloaded: Long) {
            var s: Download? = null
            whileOwned { info ->
                info.downloaded = downloaded
                if (info.total <= 0) info.total = downloaded
                info.status = Status.COMPLETED
                info.error = Error.NONE
                info.etaInMilliSeconds = 0L
                workers.remove(id)
                retryCounts.remove(id)
                s = snapshot(info)
            }
            s?.let { snap -> post { listeners.forEach { it.onCompleted(snap) } } }
            schedule()
        }

        private fun requeueForNetwork() {
            var s: Download? = null
            whileOwned { info ->
                info.status = Status.QUEUED
                workers.remove(id)
                s = snapshot(info)
            }
            s?.let { snap -> post { listeners.forEach { it.onQueued(snap, true) } } }
            schedule()
        }

        private fun fail(error: Error, throwable: Throwable, retry: Boolean) {
            var s: Download? = null
            var retried = false
            whileOwned { info ->
                workers.remove(id)
                val attempts = retryCounts[id] ?: 0
                if (retry && attempts < config.autoRetryMaxAttempts) {
                    retryCounts[id] = attempts + 1
                    info.status = Status.QUEUED
                    retried = true
                } else {
                    retryCounts.remove(id)
                    info.status = Status.FAILED
                    info.error = error
                    s = snapshot(info)
                }
            }
            s?.let { snap ->
                post {
                    error.throwable = throwable
                    listeners.forEach { it.onError(snap, error, throwable) }
                }
            }
            if (retried || s != null) schedule()
        }
    }

    private fun errorFor(e: Exception): Error = when (e) {
        is UnknownHostException -> Error.UNKNOWN_HOST
        is SocketTimeoutException -> Error.CONNECTION_TIMED_OUT
        is InterruptedIOException -> Error.CONNECTION_TIMED_OUT
        is FileNotFoundException -> Error.FILE_ALLOCATION_FAILED
        is SecurityException -> Error.WRITE_PERMISSION_DENIED
        is IOException -> if (e.message?.contains("ENOSPC") == true) Error.NO_STORAGE_SPACE else Error.UNKNOWN_IO_ERROR
        else -> Error.UNKNOWN
    }

    private fun snapshot(info: DownloadInfo): Download = info.toDownloadInfo(DownloadInfo())

    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    // ---- network ----

    private fun connectivityManager(): ConnectivityManager? =
        config.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun isNetworkAvailable(): Boolean {
        return try {
            val manager = connectivityManager() ?: return true
            @Suppress("DEPRECATION")
            manager.activeNetworkInfo?.isConnected == true
        } catch (e: SecurityException) {
            true
        }
    }

    /** Must hold [lock]. Starts the queue again once a network comes up. */
    private fun registerNetworkCallback() {
        if (networkCallback != null) return
        val manager = connectivityManager() ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mainHandler.postDelayed({ schedule() }, 500)
            }
        }
        try {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            manager.registerNetworkCallback(request, callback)
            networkCallback = callback
        } catch (_: Exception) {
        }
    }

    private fun unregisterNetworkCallback() {
        val callback = synchronized(lock) { networkCallback.also { networkCallback = null } } ?: return
        try {
            connectivityManager()?.unregisterNetworkCallback(callback)
        } catch (_: Exception) {
        }
    }

    companion object {
        private val ACTIVE_STATUSES = setOf(Status.ADDED, Status.QUEUED, Status.DOWNLOADING)
    }
}
