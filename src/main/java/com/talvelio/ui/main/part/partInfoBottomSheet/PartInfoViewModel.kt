/*
 * Tracks the lesson files of one part, their download, storage and move progress, and turns them
 * into status events for a bottom sheet, alongside the part's collection brief, comments, review
 * reports and analytics events. The shared state is `lessonFilesMap`, which `synchronizedBlock`
 * changes under `mapLock` in one background coroutine at a time. Per-file progress flows from
 * `updateStatusPerDownload` through `readFileStatus` or `updateDownloadProgress` into
 * `emitTotalDownloadSize`, whose totals `partDownloadedStatus` maps into a `PartDownloadedStatus`.
 * `initialiseOrUpdate` must run before `startDownload`, since it stores the part id that download
 * reuses.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.google.gson.Gson
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.data.models.LessonFileModel
import com.talvelio.data.models.PagingResultsDataModel
import com.talvelio.data.models.PartCommentModel
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.data.models.PartParentModel
import com.talvelio.data.models.PartStorageFileSizeModel
import com.talvelio.data.models.SinglePartBriefModel
import com.talvelio.data.models.StateResult
import com.talvelio.data.models.WordStatusModel
import com.talvelio.data.repository.ContentPartIds
import com.talvelio.data.repository.ContentReportRepository
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.repository.ReportRateLimitException
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.remote.api.Course
import com.talvelio.service.downloader.PartDownloadRequest
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.emitInScope
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import com.talvelio.usecase.downloadManager.DownloadManager
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.count
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The repository, download manager and file utility are public, and the move and load helpers are
 * handed this view model, so they can reach these members and the internal state below.
 */
@HiltViewModel
class PartInfoViewModel @Inject constructor(
    val partRepository: PartRepository,
    val downloadManager: DownloadManager,
    val fileUtil: FileUtil,
    private val contentReports: ContentReportRepository,
    private val learningAnalytics: LearningAnalytics,
    private val gson: Gson,
) : BaseViewModel() {

    /**
     * Part id of the last `preview_viewed` event, so repeated calls for the same part send it
     * once; opening another part sends it again.
     */
    private var viewedPreviewId: Long? = null

    // Cached (courseId, levelIndicator) of the opened lesson, for the preview event payload.
    private var previewCourseLevel: Pair<Long, String?>? = null

    val partParentList: MutableList<PartParentModel> = mutableListOf()
    /**
     * Written as a side effect each time `partStorageToDownloadStatus` maps a size, so it reflects
     * the most recently mapped status.
     */
    var allFilesDownloaded: Boolean = false
    /**
     * Not set in this class; while false, `partStorageToDownloadStatus` ignores in-progress
     * downloads and reports only `NothingDownloaded` or `IDLE` from stored sizes.
     */
    var isInitialised = false
    var totalPartComments: Long = 0L
    /**
     * Set by `initialiseOrUpdate`; while it is null, `startDownload` does nothing.
     */
    private var downloadPartId: Long? = null

    /**
     * When true, every size is mapped to `RequiresPlan` before any file is examined.
     */
    internal var downloadRequiresPlan = false
    /**
     * Target storage for a move; `calculateFileMovingSize` measures progress as the share of
     * stored kilobytes already on this storage.
     */
    var storageType: FileUtil.ResourceStorage = FileUtil.ResourceStorage.DEVICE
    private var allowToCalculateDownloadSize: Boolean = true
    private var passedIntervalCall = true

    @Volatile
    internal var lessonFilesMap = linkedMapOf<String, LessonFileModel>()
    private val mapLock = Mutex()

    // Activity IDs whose downloads are removed by removeAllResources.
    internal var downloadableActivityIds: List<Long> = emptyList()

    /**
     * Launches on IO by default and returns at once; the block holds `mapLock` until it finishes,
     * so blocks run one after another. `Mutex` is not reentrant, so a block that calls
     * `synchronizedBlock` again only queues a new coroutine that waits for the current one to
     * release the lock.
     */
    private fun synchronizedBlock(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend () -> Unit,
    ) {
        viewModelScope.launch(dispatcher) {
            mapLock.withLock { block() }
        }
    }

    /**
     * No replay and no buffer: with no collector an emission is dropped, and with collectors
     * `emit` suspends until each has received it.
     */
    internal val _downloadPlanRequired = MutableSharedFlow<Unit>()
    val downloadPlanRequired: SharedFlow<Unit> get() = _downloadPlanRequired
    /**
     * One slot of extra buffer lets `emit` return without waiting for a slow collector; with no
     * collector and no replay the event is lost.
     */
    private val _addToUserCollectionEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val addToUserCollectionEvent: SharedFlow<Unit> get() = _addToUserCollectionEvent
    /**
     * No buffer, so an emission waits until every current collector has taken the previous one.
     */
    private val _partPaginationCommentList = MutableSharedFlow<PagingResultsDataModel<PartInfoCommentModel, Unit>>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val partPaginationCommentList: SharedFlow<PagingResultsDataModel<PartInfoCommentModel, Unit>> get() = _partPaginationCommentList
    private val _partCommentList = MutableSharedFlow<PartCommentModel>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val partCommentList: SharedFlow<PartCommentModel> get() = _partCommentList

    /**
     * Raw kilobyte totals from `emitTotalDownloadSize`; its one-slot buffer keeps the emitter from
     * waiting on the mapping below.
     */
    private val _totalPartSize = MutableSharedFlow<PartStorageFileSizeModel>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * `Eagerly` starts collecting when the view model is created, so no total is missed before the
     * UI subscribes. The mapping reads `lessonFilesMap` and the flags at mapping time, and the
     * `StateFlow` skips a result equal to the current value.
     */
    val partDownloadedStatus: StateFlow<PartDownloadedStatus> = _totalPartSize.map { partStorageToDownloadStatus(it) }.stateIn(
        viewModelScope, started = SharingStarted.Eagerly, initialValue = PartDownloadedStatus.None
    )

    /**
     * Ten buffered slots let a burst of move-progress events be emitted without suspending the
     * locked block.
     */
    private val _movingEvent = MutableSharedFlow<MovingPartStatus>(
        replay = 0,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val movingEvent: SharedFlow<MovingPartStatus> get() = _movingEvent

    /**
     * Replay of one gives a collector that subscribes late the last difficulty and status.
     */
    private val _collectionStatusEvent = MutableSharedFlow<WordStatusModel>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val collectionStatusEvent: SharedFlow<WordStatusModel> get() = _collectionStatusEvent

    /**
     * Replay of one hands the latest brief, or its failure, to a collector that subscribes after
     * it was emitted.
     */
    internal val _collectionBriefEvent = MutableSharedFlow<StateResult<SinglePartBriefModel>>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val collectionBriefEvent: SharedFlow<StateResult<SinglePartBriefModel>> get() = _collectionBriefEvent

    private val _addReportEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val addReportEvent: SharedFlow<Unit> get() = _addReportEvent

    // Rate-limited review reports, each with its retry time and a retry callback.
    private val _reviewReportRetries = MutableSharedFlow<ReviewReportRetry>()
    internal val reviewReportRetries: SharedFlow<ReviewReportRetry> get() = _reviewReportRetries

    fun moveResources(context: Context, targetStorage: FileUtil.ResourceStorage) {
        // The move runs under `mapLock`, so it cannot overlap a download update or a removal of
        // the same files.
        synchronizedBlock(block = PartInfoViewModelMoveResources(targetStorage, this, context))
    }

    /**
     * Deletes every downloaded resource the UI knows about: lesson files on
     * disk and the downloaded activities.
     */
    fun removeAllResources() {
        synchronizedBlock {
            // Removed activities are counted in `unsavedActivities`; while that count is non-zero
            // the status cannot become `DownloadedCompletely`, and `hasOffline` drops once every
            // activity has been removed.
            if (downloadableActivityIds.isNotEmpty()) {
                partRepository.removeDownloadedActivities(downloadableActivityIds)
                unsavedActivities = downloadableActivityIds.size
            }
            // Only files found on the device or SD card are deleted. Each must have a
            // `storageUrl`, or `checkNotNull` throws inside the block.
            for ((_, value) in lessonFilesMap) {
                if (value.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_DEVICE || value.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_SD) {
                    // Cached player data for the file's url is removed as well as the stored
                    // content.
                    value.url?.let { url -> fileUtil.removeExoCachedFiles(url) }
                    fileUtil.deleteContent(value.pid, checkNotNull(value.storageUrl))
                    // Re-reads the status with no download, so a file stored under the same url as
                    // its source takes its status from disk; one stored under another url becomes
                    // `NOT_EXISTS`.
                    readFileStatus(value)
                }
            }
            // Emits fresh totals so `partDownloadedStatus` reflects the removal.
            emitTotalDownloadSize()
        }
    }

    /**
     * Cancels the running or paused downloads of the files in the list of files
     * */
    fun stopDownloadingFiles() {
        synchronizedBlock {
            // Running and paused downloads are listed, and only those whose file name is a key of
            // `lessonFilesMap` are cancelled, so downloads of other parts go on.
            downloadManager.getFetchInstance().getDownloadsWithStatus(downloadManager.getDownloadingStatuses() + Status.PAUSED) { downloads ->
                for (download in downloads) {
                    val name = downloadKey(download)
                    if (lessonFilesMap.keys.contains(name)) {
                        downloadManager.getFetchInstance().cancel(download.id)
                    }
                }
            }
        }
    }


    fun initialiseOrUpdate(partId: Long) {
        // The id is kept for `startDownload`; the files are loaded here without starting a
        // download.
        downloadPartId = partId
        loadDownloadFiles(partId)
    }

    /**
     * Loads the download files of the part under the map lock; [startDownload] is passed on
     * to the repository and [trackDownload] is called back when downloading.
     */
    private fun loadDownloadFiles(
        partId: Long,
        startDownload: Boolean = false,
        trackDownload: (() -> Unit)? = null,
    ) {
        synchronizedBlock {
            try {
                partRepository.withDownloadFiles(
                    partId,
                    startDownload,
                    PartInfoViewModelLoadDownloadFiles(startDownload, this, trackDownload)
                )
            } catch (e: CancellationException) {
                // Rethrown so cancelling the scope still stops the block instead of being reported
                // as an error.
                throw e
            } catch (e: Exception) {
                // The retry repeats the load with the same arguments; because it goes through
                // `synchronizedBlock` again, it waits for the lock rather than running inside the
                // failed block.
                handleError(e, subject = "loadDownloadFiles") { loadDownloadFiles(partId, startDownload, trackDownload) }
            }
        }
    }

    /** Key of a download: the name of its target file. */
    internal fun downloadKey(download: Download): String = File(download.file).name

    /** Key of a lesson file, from its part id and url. */
    internal fun downloadKey(partId: Long, url: String): String =
        fileUtil.getContentName(partId, url)

    /**
     * Resets `downloadedSizeKb`, so a file found on disk is counted through `completedSizeKb` and
     * not twice in the download percent. A file whose `storageUrl` equals its `url`, with no
     * failed or cancelled download, takes its status straight from disk.
     */
    internal fun readFileStatus(file: LessonFileModel, download: Download? = null) {
        val storageUrl = checkNotNull(file.storageUrl)
        val url = checkNotNull(file.url)
        file.downloadedSizeKb = 0L

        // A file stored apart from its url, or whose download failed or was cancelled, only counts
        // when its download completed and the file on disk has the downloaded size.
        if (storageUrl != url || download?.status == Status.FAILED || download?.status == Status.CANCELLED) {
            // A failed or cancelled download always ends as `NOT_EXISTS` here, since it is not
            // `COMPLETED`. Example: a completed download with total 2048 bytes passes only if the
            // file on disk is exactly 2048 bytes long. When total is not positive, the downloaded
            // byte count is the expected size, and with no download the expected size is 0, which
            // fails.
            val contentsFile = fileUtil.getContentsFiles(file.pid, storageUrl)
            val expectedSize = if (download != null) download.total.takeIf { it > 0 } ?: download.downloaded else 0L
            if (download?.status != Status.COMPLETED || expectedSize <= 0 || contentsFile == null || contentsFile.length() != expectedSize) {
                file.existanceStatus = FileUtil.ResourceExistsStatus.NOT_EXISTS
                return
            }
        }

        file.existanceStatus = fileUtil.getContentExistsStatus(file.pid, storageUrl)
        if (file.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_DEVICE || file.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_SD) {
            // At least 1 KB, because a `completedSizeKb` of 0 marks an unknown size in
            // `partStorageToDownloadStatus`.
            file.completedSizeKb = fileUtil.getContentSize(file.pid, storageUrl).totalKb.coerceAtLeast(1)
        }
    }

    /**
     * Marks the file `WAIT_FOR_DOWNLOAD`, which puts the part into downloading mode. Example:
     * total 5,000,000 bytes and 1,000,000 downloaded gives 4882 KB complete and 976 KB downloaded.
     * When total is not positive, the earlier `completedSizeKb` is kept.
     */
    internal fun updateDownloadProgress(file: LessonFileModel, download: Download) {
        file.existanceStatus = FileUtil.ResourceExistsStatus.WAIT_FOR_DOWNLOAD
        if (download.total > 0) {
            file.completedSizeKb = (download.total.takeIf { it > 0 } ?: download.downloaded).div(1024).coerceAtLeast(1)
        }

        val downloadedKb = (download.downloaded / 1024).coerceAtLeast(0)
        // Downloaded kilobytes never exceed the known complete size; when the size is unknown, the
        // raw value is kept.
        file.downloadedSizeKb = if (file.completedSizeKb > 0) {
            downloadedKb.coerceAtMost(file.completedSizeKb)
        } else {
            downloadedKb
        }
    }

    internal fun isDownloadingStatus(status: Status): Boolean = downloadManager.getDownloadingStatuses().contains(status)

    private fun isCancellingStatus(status: Status): Boolean = downloadManager.getCancelStatuses().contains(status)

    var noAccessLesson = false

    /**
     * Checks run in a fixed order: plan required, empty part, then, once initialised, complete,
     * downloading or idle; before initialisation only stored sizes decide. Every path also sets
     * `allFilesDownloaded`.
     */
    internal fun partStorageToDownloadStatus(partStorage: PartStorageFileSizeModel): PartDownloadedStatus {
        if (downloadRequiresPlan) {
            allFilesDownloaded = false
            return PartDownloadedStatus.RequiresPlan
        }

        val totalSizeKb = partStorage.totalKb
        val sdCardSizeKb = partStorage.sdSizeKb
        val deviceSizeKb = partStorage.deviceSizeKb

        // One file with a complete size of 0 makes the total unknown: it is shown as "-", and the
        // percent falls back to counting files.
        val isUnknownTotal = lessonFilesMap.values.any { it.completedSizeKb == 0L }

        val size = ReadablePartSize(
            if (isUnknownTotal) "-" else fileUtil.readableFileSize(totalSizeKb),
            fileUtil.readableFileSize(deviceSizeKb),
            fileUtil.readableFileSize(sdCardSizeKb)
        )

        // Offline content exists when any kilobyte is stored, or when fewer activities were
        // removed than are downloadable.
        val hasOffline = sdCardSizeKb > 0 || deviceSizeKb > 0 || downloadableActivityIds.size > unsavedActivities

        // With no files and no activities, nothing can be downloaded, so the status is `None`.
        if (lessonFilesMap.isEmpty() && downloadableActivityIds.isEmpty()) {
            allFilesDownloaded = false
            return PartDownloadedStatus.None
        }

        if (isInitialised) {
            // `isAllPartsDownloaded` is true for an empty map, so a part with activities only is
            // complete once `unsavedActivities` is 0.
            if (isAllPartsDownloaded() && unsavedActivities == 0) {
                allFilesDownloaded = true
                return PartDownloadedStatus.DownloadedCompletely(size, hasOffline)
            }
            allFilesDownloaded = false
            if (isDownloadingMode()) {
                // Example with unknown total: 3 of 4 files stored gives 75. With a known total of
                // 3000 KB, 1000 KB stored and 500 KB in progress, the percent is 50.
                val percent = if (isUnknownTotal) {
                    lessonFilesMap.values.count { it.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_DEVICE || it.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_SD } * 100 / lessonFilesMap.size
                } else {
                    val downloadedSize = ( deviceSizeKb + sdCardSizeKb + lessonFilesMap.values.sumOf { it.downloadedSizeKb } )
                    if (totalSizeKb > 0) ((downloadedSize * 100) / totalSizeKb).toInt() else 0
                }
                // Kept below 100 while files are still downloading.
                return PartDownloadedStatus.IsDownloading(size, false, percent.coerceIn(0, 99))
            }
            return PartDownloadedStatus.IDLE(size, hasOffline)
        }

        // Before initialisation, a part with no stored kilobytes counts as not downloaded,
        // whatever downloads are running.
        return if (deviceSizeKb == 0L && sdCardSizeKb == 0L)
            PartDownloadedStatus.NothingDownloaded(size, false)
        else PartDownloadedStatus.IDLE(size, hasOffline)
    }


    /**
     * The total counts every file's complete size, downloaded or not, while device and SD sizes
     * count stored files only. Example: 400 KB on the device plus a 600 KB file not yet downloaded
     * emits total 1000 and device 400.
     */
    internal suspend fun emitTotalDownloadSize() {
        val totalFileSize = PartStorageFileSizeModel(0, 0, 0)

        lessonFilesMap.values.forEach { file ->
            val fileSize = file.completedSizeKb
            totalFileSize.totalKb += fileSize

            when (file.existanceStatus) {
                FileUtil.ResourceExistsStatus.EXISTS_DEVICE -> {
                    totalFileSize.deviceSizeKb += fileSize
                }

                FileUtil.ResourceExistsStatus.EXISTS_SD -> {
                    totalFileSize.sdSizeKb += fileSize
                }
                else -> Unit
            }
        }
        _totalPartSize.emit(totalFileSize)
    }

    /**
     * Unlike `emitTotalDownloadSize`, the total here counts stored files only, since only they can
     * be moved.
     */
    internal suspend fun calculateFileMovingSize() {
        val mutableFileSize = PartStorageFileSizeModel(0, 0, 0)
        lessonFilesMap.entries.forEach {
            if (it.value.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_DEVICE) {
                mutableFileSize.totalKb += it.value.completedSizeKb
                mutableFileSize.deviceSizeKb += it.value.completedSizeKb
            } else if (it.value.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_SD) {
                mutableFileSize.totalKb += it.value.completedSizeKb
                mutableFileSize.sdSizeKb += it.value.completedSizeKb
            }
        }

        val size = ReadablePartSize(
            fileUtil.readableFileSize(mutableFileSize.totalKb),
            fileUtil.readableFileSize(mutableFileSize.deviceSizeKb),
            fileUtil.readableFileSize(mutableFileSize.sdSizeKb)
        )
        // Example: 300 KB on the device and 700 KB on SD with target SD gives 70, so `IsMoving`.
        // Integer division keeps the percent below 100 until every kilobyte is on the target.
        val event = if (mutableFileSize.totalKb > 0) {
            val percent = when (storageType) {
                FileUtil.ResourceStorage.DEVICE -> (mutableFileSize.deviceSizeKb * 100 / mutableFileSize.totalKb).toInt()
                FileUtil.ResourceStorage.SD -> (mutableFileSize.sdSizeKb * 100 / mutableFileSize.totalKb).toInt()
                else -> 0
            }

            if (percent >= 100) MovingPartStatus.MovedCompletely(size, isMovingRemovingEnable = true)
            else MovingPartStatus.IsMoving(size, false, percent)
        } else MovingPartStatus.None
        _movingEvent.emit(event)
    }

    fun isDownloadingMode(): Boolean =
        lessonFilesMap.values.any { it.existanceStatus == FileUtil.ResourceExistsStatus.WAIT_FOR_DOWNLOAD }

    /**
     * True only when each file is on the device or SD card, and also for an empty map.
     */
    fun isAllPartsDownloaded(): Boolean =
        lessonFilesMap.values.all { it.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_DEVICE || it.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_SD }

    /**
     * Only accessible files that are missing count; files already waiting for their download do
     * not.
     */
    fun hasDownloadableContent(): Boolean =
        lessonFilesMap.values.any {
            it.isAccess && it.existanceStatus == FileUtil.ResourceExistsStatus.NOT_EXISTS
        }

    fun startDownload(part: PartEntity?) {
        // Does nothing until `initialiseOrUpdate` has stored a part id. The account is read once,
        // when the download starts.
        downloadPartId?.let { partId ->
            val accountId = accountManager.getAccount()?.uid
            // Captured by the callback, so one `startDownload` call sends at most one analytics
            // event however often the repository calls back, and only for the part that was
            // loaded.
            var tracked = false
            loadDownloadFiles(partId, startDownload = true) {
                // Track the lesson download only once.
                if (!tracked && part != null && part.pid == partId && accountId != null) {
                    tracked = true
                    trackLessonDownload(part, accountId)
                }
            }
        }
    }

    fun trackPreviewViewed(part: PartEntity) {
        // Only a change of part sends a new `preview_viewed`; repeated views of the same part are
        // ignored.
        if (viewedPreviewId == null || viewedPreviewId != part.pid) {
            viewedPreviewId = part.pid
            trackPreview("preview_viewed", part)
        }
    }

    fun trackPreviewEnroll(part: PartEntity) = trackPreview("clicked_on_enroll", part)

    private fun trackPreview(event: String, part: PartEntity) {
        // Without a signed-in account, no event is sent.
        val userId = accountManager.getAccount()?.uid ?: return
        val sessionId = ContentPartIds.sessionId(part.pid)
        val courseId = ContentPartIds.courseId(part.pid)
        // A session id wins over a course id, which wins over the part id. The event carries it as
        // an `Int`, so ids outside 1 to `Int.MAX_VALUE` send nothing.
        val entityId = sessionId ?: courseId ?: part.pid
        if (entityId !in 1L..Int.MAX_VALUE.toLong()) return

        val type = if (sessionId != null) "session" else if (courseId != null) "course" else "lesson"
        val previewCourseId = previewCourseId(part)
        // The cached level is used only when it was cached for this same course, so a stale level
        // from another part is not sent.
        val levelIndicator = previewCourseLevel?.let { (id, level) ->
            if (previewCourseId == id) level else null
        }
        // English title first, then the other title; if both are blank, `name` is null and is sent
        // as the text "null".
        val name = part.title.en.ifBlank { part.title.fa }.ifBlank { null }

        learningAnalytics.track(event, mapOf(
            "type" to type,
            "name" to name.toString(),
            "level_indicator" to levelIndicator.toString(),
            "course_id" to previewCourseId.toString(),
            "entity_id" to entityId.toInt(),
        ), userId)
    }

    // The part's own course id, otherwise the last course id among its parents.
    private fun previewCourseId(part: PartEntity): Long? =
        ContentPartIds.courseId(part.pid)
            ?: part.parents.mapNotNull(ContentPartIds::courseId).lastOrNull()

    /** Level indicator of [courseId] from the catalog cache, or null on failure. */
    private suspend fun cachedCourseLevel(accountId: String, courseId: Long): String? = try {
        // Takes the first cached course row and parses its payload as `Course`; any failure,
        // parsing included, gives null, while cancellation is rethrown.
        appDatabase.catalogCacheDao()
            .get(accountId, "course", listOf(courseId))
            .firstOrNull()?.let { gson.fromJson(it.payload, Course::class.java)?.levelIndicator }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    private fun trackLessonDownload(part: PartEntity, accountId: String) {
        // The lesson id must fit a positive `Int`, and a part with no course id among its parents
        // sends nothing.
        if (part.pid !in 1L..Int.MAX_VALUE.toLong()) return
        // Course ids among the parents
        val parents = part.parents.mapNotNull { ContentPartIds.courseId(it) }
        val parentCourseId = parents.lastOrNull() ?: return
        // Example: parent course ids [10, 20] send `parent_course_id` "10" and
        // `parent_subcourse_id` "20"; a single id [10] sends `parent_course_id` "10" only.
        val parentSubcourseId = parents.getOrNull(parents.lastIndex - 1) ?: parentCourseId

        val properties = mutableMapOf<String, Any?>(
            "lesson_id" to part.pid.toString(),
            "parent_course_id" to parentSubcourseId.toString(),
        )
        if (parentCourseId != parentSubcourseId) {
            properties["parent_subcourse_id"] = parentCourseId.toString()
        }
        learningAnalytics.track("clicked_on_download", properties, accountId)
    }

    internal fun queueDownload(pid: Long, url: String, size: Long, fileType: FileUtil.FileType, storageLinkUrl: String = url) {
        // The local path comes from `storageLinkUrl`, which defaults to `url`. When they differ,
        // the file is stored apart from its url, which `readFileStatus` checks more strictly.
        val request = PartDownloadRequest(url, fileUtil.getContentPath(pid, storageLinkUrl), pid, size, fileType)
        downloadManager.addDownloadToQueue(DownloadRequestItemModel(request, false))
    }

    /**
     * Kilobytes still to download, summed only over files marked `NOT_EXISTS`.
     */
    fun remainSize(): Long = lessonFilesMap.values
        .filter { it.existanceStatus == FileUtil.ResourceExistsStatus.NOT_EXISTS }
        .sumOf { it.completedSizeKb }

    /**
     * Large means more than 50,000 KB remain.
     */
    fun isRemainDataLarge(): Boolean = remainSize() > 50_000

    /**
     * Set by `removeAllResources` to the number of activities removed; while it is non-zero the
     * part cannot count as fully downloaded.
     */
    internal var unsavedActivities = 0
    fun updateStatusPerDownload(download: Download) {
        synchronizedBlock {
            // Downloads whose file name is not a key in the map belong to other parts and are
            // ignored.
            val model = lessonFilesMap[downloadKey(download)] ?: return@synchronizedBlock
            when {
                // Running downloads update progress, and cancelled or failed ones reset the file
                // to missing. Any other status re-reads the file with its download, so a completed
                // download is checked against the size on disk.
                isDownloadingStatus(download.status) -> updateDownloadProgress(model, download)
                isCancellingStatus(download.status) || download.status == Status.FAILED -> {
                    model.existanceStatus = FileUtil.ResourceExistsStatus.NOT_EXISTS
                    model.downloadedSizeKb = 0L
                }
                else -> readFileStatus(model, download)
            }
            // Totals are emitted after every update, so the status follows each progress step.
            emitTotalDownloadSize()
        }
    }

    fun getCollectionDifficultyEvent(wordIds: List<Long>) {
        partRepository.getCollectionDifficultyAndStatus(wordIds).onEach {
            _collectionStatusEvent.emit(it)
        }.catch {
            // Failures are handled silently, without a retry.
            handleError(it, silent = true, subject = "getCollectionDifficultyEvent")
        }.launchIn(viewModelScope)
    }

    /**
     * Buckets of width 1.2: 2.4 gives 2, and 4.8 or more gives 4. A negative level gives 0, and
     * NaN fails every comparison, so it gives 4.
     */
    fun calculateTextDifficulty(level: Double): Int {
        return if (level < 1.2)
            0
        else if (level < 2.4)
            1
        else if (level < 3.6)
            2
        else if (level < 4.8)
            3
        else
            4
    }

    fun getCollectionBriefs(partId: Long) {
        viewModelScope.launch {
            networkCheck().collectLatest { online ->
                // collectLatest cancels an unfinished fetch when the network state emits again.
                // Online, the brief comes from the catalog's parent chain; offline, from the
                // stored collection.
                CollectionBriefsLoader(this@PartInfoViewModel, partId)(online)
            }
        }
    }

    internal suspend fun emitCollectionBrief(brief: SinglePartBriefModel) {
        // The course level is cached before the brief is emitted, so a preview event sent
        // afterward can carry it. Without a course id or an account, the cache is cleared.
        val courseId = previewCourseId(brief.part)
        val accountId = accountManager.getAccount()?.uid
        previewCourseLevel = if (courseId != null && accountId != null)
            courseId to cachedCourseLevel(accountId, courseId)
        else null
        _collectionBriefEvent.emit(StateResult.Success(brief))
    }

    fun insertToUserCollectionAndNavigate(partEntity: PartEntity, updateRootLastVisit: Boolean = true) {
        // Each value from the repository flow emits one event; errors go to the standard handler.
        partRepository.addPartToUserCollection(partEntity, updateRootLastVisit).onEach {
            _addToUserCollectionEvent.emit(Unit)
        }.catch {
            handleError(it)
        }.launchIn(viewModelScope)
    }

    fun getPartInfoComments(pid: Long) {
        // `cachedIn` keeps loaded pages in the view model scope, so a new collector does not
        // reload them.
        getPartInfoCommentsPagingData(pid).cachedIn(viewModelScope).onEach {
            val model = PagingResultsDataModel(it, listMode = Unit)
            _partPaginationCommentList.emitInScope(model, viewModelScope)
        }.launchIn(viewModelScope)
    }

    private fun getPartInfoCommentsPagingData(pid: Long): Flow<PagingData<PartInfoCommentModel>> {
        // The first page is requested with an empty key, and each invalidation builds a new paging
        // source for the same part.
        return Pager(config = PagingConfig(pageSize = PartInfoCommentPagingSource.PART_INFO_COMMENT_DEFAULT_PER_PAGE, prefetchDistance = PartInfoCommentPagingSource.PART_INFO_COMMENT_PRE_FETCH_DISTANCE),
            initialKey = "",
            pagingSourceFactory = {
                PartInfoCommentPagingSource(pid, partRepository)
            }
        ).flow
    }

    fun getPartPreShowCommentsData(pid: Long) {
        // Loads only the first three comments, for the preview.
        partRepository.getPreviewPartComments(pid, nextPageKey = "", countPerPage = 3).onEach {
            // The total is stored before the emission, so collectors can read the current count.
            totalPartComments = it.totalComments
            _partCommentList.emit(it)
        }.catch {
            // Silent handling with a retry that requests the same preview again.
            handleError(it, silent = true, subject = "getPartPreShowCommentsData") {
                getPartPreShowCommentsData(pid)
            }
        }.launchIn(viewModelScope)
    }

    // --- Content reviews ---------------------------------------------------

    /**
     * Reports a review. Success is emitted on [addReportEvent]; a rate limit is emitted on
     * [reviewReportRetries] with a retry, and anything else goes through the standard handler.
     */
    fun reportReview(reviewId: Long, title: String) {
        // Runs in the view model scope, so leaving the screen cancels the request.
        viewModelScope.launch {
            try {
                contentReports.reportReview(reviewId, title)
                _addReportEvent.emit(Unit)
            } catch (e: CancellationException) {
                // Rethrown so cancellation is not reported as a failed report.
                throw e
            } catch (e: ReportRateLimitException) {
                // The retry runs the same report again.
                _reviewReportRetries.emit(
                    ReviewReportRetry(e.retryAt) { reportReview(reviewId, title) },
                )
            } catch (e: Exception) {
                // Errors other than the rate limit are shown as a failure snack bar.
                handleError(
                    e,
                    subject = "reportReview",
                    visualise = ErrorVisualiseTypesEnum.FAILED_SNACK_BAR,
                )
            }
        }
    }

}
