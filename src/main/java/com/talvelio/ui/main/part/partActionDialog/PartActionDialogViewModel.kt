/*
 * Manages the files of one part's lessons for an action dialog: it lists each lesson's text, video
 * and audio file, works out where each one is stored, and lets the UI download, move or delete
 * them all at once. initialiseOrUpdate fills lessonFilesMap, keyed by content url, and then
 * matches it against the download queue and local storage. The other actions and
 * updateStatusPerDownload change the entries in that map and then publish fresh size totals and
 * button-visibility events through LiveData. All other methods read this shared map, so they see
 * nothing until initialiseOrUpdate has filled it.
 */
package com.talvelio.ui.main.part.partActionDialog

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.data.models.LessonFileModel
import com.talvelio.data.models.PartDialogModel
import com.talvelio.data.models.PartStorageFileSizeModel
import com.talvelio.service.downloader.PartDownloadRequest
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.data.repository.PartRepository
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.fileUtil.FileUtil.FileType
import com.talvelio.tools.utils.fileUtil.FileUtil.ResourceExistsStatus
import com.talvelio.tools.utils.fileUtil.FileUtil.ResourceExistsStatus.NOT_EXISTS
import com.talvelio.tools.utils.fileUtil.FileUtil.ResourceExistsStatus.WAIT_FOR_DOWNLOAD
import com.talvelio.tools.utils.fileUtil.FileUtil.ResourceStorage
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.usecase.downloadManager.DownloadManager
import com.talvelio.usecase.licensesManager.LicensesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class PartActionDialogViewModel @Inject constructor(
    /** Injects */
    private val repository: PartRepository,
    val downloadManager: DownloadManager,
    val fileUtil: FileUtil,
    private val licensesManager: LicensesManager,
    analytics: AppAnalyticsManager,
) : BaseViewModel() {

    /** Private fields */
    private val _partDialogModel = MutableLiveData<PartDialogModel>()
    /**
     * Holds KB totals for device storage, SD storage and all files; every post sends a newly built
     * model.
     */
    private val _totalPartSize = MutableLiveData<PartStorageFileSizeModel>()
    /**
     * Set to false when an action begins, so the UI hides its buttons while the files change.
     */
    private val _setButtonVisibilityEvent = MutableLiveData<Boolean>()
    /**
     * Set to true once no file is WAIT_FOR_DOWNLOAD, or after a cancel, so the UI checks its
     * buttons again.
     */
    private val _checkButtonVisibilityEvent = MutableLiveData<Boolean>()

    /**
     * The map object is never replaced, so every synchronized block locks the same instance.
     * Because it is a LinkedHashMap, files stay in the order the lessons were read. If two
     * contents share a url, the later entry replaces the earlier one.
     */
    @Volatile
    private var lessonFilesMap: LinkedHashMap<String, LessonFileModel> = LinkedHashMap() // k: content url, v: Model of local storage

    /** Public fields */
    var noAccessLesson = false

    val partDialogModel: LiveData<PartDialogModel> get() = _partDialogModel
    val totalPartSize: LiveData<PartStorageFileSizeModel> get() = _totalPartSize
    val setButtonVisibilityEvent: LiveData<Boolean> get() = _setButtonVisibilityEvent
    val checkButtonVisibilityEvent: LiveData<Boolean> get() = _checkButtonVisibilityEvent

    /**
     * Lets recursiveUpdateStatusWithDelay run the next size calculation at once; together with
     * passedIntervalCall it limits how often that happens.
     */
    var allowToCalculateDownloadSize: Boolean = true
    var passedIntervalCall: Boolean = true

    init {
        // analytics is used only here, so it is a plain constructor parameter and not a stored
        // property.
        analytics.logEvent(AnalyticsEventEnum.PART_ACTION_DIALOG_EVENT)
    }

    /**
     * A lesson without licences is open to everyone; otherwise the user's licences must cover it.
     */
    private fun isUserAccessPart(lessonLicenses: List<String>): Boolean {
        // An empty licence list means the lesson is open, so the licence manager is not asked.
        if (lessonLicenses.isEmpty()) return true
        val result = licensesManager.isUserAccessLesson(lessonLicenses)
        // A failed licence check counts as no access.
        return result.isSuccess && result.getOrNull() == true
    }

    fun playAllLessons() {
    }

    fun initialiseOrUpdate(context: Context, partId: Long) {
        synchronized(lessonFilesMap) {
            viewModelScope.launch(Dispatchers.IO) {
                appDatabase.withTransaction {
                    // If the part is missing, its duration defaults to 0.
                    val partDuration = appDatabase.partDao().getPartById(partId)?.duration ?: 0
                    val embeddedLessonParts = repository.getEmbeddedLessonParts(partId)
                    val allContentLesson = repository.getLessonContents(embeddedLessonParts)

                    allContentLesson.forEach {
                        // Throws if a lesson has no part, or later no textPath, which ends the
                        // whole transaction.
                        val part = it.part!!
                        // Remember that at least one lesson is not accessible to the user
                        if (!isUserAccessPart(part.licenses)) {
                            // This flag is only ever set to true, never back to false, so one
                            // locked lesson marks the whole part.
                            noAccessLesson = true
                        }
                        // Each file starts as UNDEFINED. The text entry uses the part's pid, while
                        // the media entries below use their content id and convert their size with
                        // getTotalSizeKb.
                        lessonFilesMap[part.textPath!!] = LessonFileModel(part.pid, ResourceExistsStatus.UNDEFINED, isUserAccessPart(part.licenses), 100, 0, FileType.TEXT, part.textPath)
                        it.videoContentEntity?.let { videContent -> lessonFilesMap[videContent.path] = LessonFileModel(videContent.id, ResourceExistsStatus.UNDEFINED, isUserAccessPart(part.licenses), downloadManager.getTotalSizeKb(videContent.size), 0, FileType.VIDEO, videContent.path) }
                        it.audioContentEntity?.let { audioCnt -> lessonFilesMap[audioCnt.path] = LessonFileModel(audioCnt.id, ResourceExistsStatus.UNDEFINED, isUserAccessPart(part.licenses), downloadManager.getTotalSizeKb(audioCnt.size), 0, FileType.AUDIO, audioCnt.path) }
                    }

                    // Reports the number of files and the number of lessons separately: 3 lessons,
                    // each with text and video, give 6 files and 3 lessons.
                    _partDialogModel.postValue(PartDialogModel(partDuration, lessonFilesMap.size, allContentLesson.size))
                }

                // Get current resources storage exists status
                downloadManager.getFetchInstance().getDownloadsWithStatus(downloadManager.getDownloadingStatuses()) { downloadsList ->
                    viewModelScope.launch(Dispatchers.IO) {
                        // Hides the buttons while statuses and sizes are worked out again.
                        _setButtonVisibilityEvent.postValue(false)

                        PartStorageFileSizeModel(0, 0, 0).let { partFileSize ->
                            val downloadingList = downloadsList.map { it.extras.getString("url", "") } // Get downloading content url list
                            for (data in lessonFilesMap) {
                                if (downloadingList.contains(data.key)) {
                                    // Only UNDEFINED entries become WAIT_FOR_DOWNLOAD, so a status
                                    // that was already set is kept.
                                    if (data.value.existanceStatus == ResourceExistsStatus.UNDEFINED) {
                                        data.value.existanceStatus = ResourceExistsStatus.WAIT_FOR_DOWNLOAD
                                    }
                                } else {
                                    // Files that are not in the queue get their status from
                                    // storage.
                                    data.value.existanceStatus = fileUtil.getContentExistsStatus(data.value.pid, data.key)

                                    // Calculate total lesson size per local storage
                                    if (data.value.existanceStatus == ResourceExistsStatus.EXISTS_DEVICE || data.value.existanceStatus == ResourceExistsStatus.EXISTS_SD) {
                                        // For a file that is present, its real size on disk
                                        // replaces the size estimate.
                                        val contentSize = fileUtil.getContentSize(data.value.pid, data.key)

                                        if (data.value.existanceStatus == ResourceExistsStatus.EXISTS_DEVICE) {
                                            data.value.completedSizeKb = contentSize.totalKb
                                            partFileSize.deviceSizeKb += data.value.completedSizeKb
                                        } else if (data.value.existanceStatus == ResourceExistsStatus.EXISTS_SD) {
                                            data.value.completedSizeKb = contentSize.totalKb
                                            partFileSize.sdSizeKb += data.value.completedSizeKb
                                        }
                                    }
                                }

                                // The same model object is posted on every pass, and postValue
                                // delivers it later, so observers usually see the totals as they
                                // stand when the loop ends.
                                _totalPartSize.postValue(partFileSize)
                                // totalKb adds every entry, including missing ones, while the
                                // device and SD totals count only stored files. A 200 KB file on
                                // the device plus a 300 KB missing file give device 200 and total
                                // 500.
                                partFileSize.totalKb += data.value.completedSizeKb
                            }
                        }

                        // Asks for a button check only when nothing is waiting to download.
                        if (!isDownloadingMode()) _checkButtonVisibilityEvent.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * Builds the totals again from the map's current statuses, using the same rules as the loop in
     * initialiseOrUpdate.
     */
    private fun calculateTotalDownloadSize() {
        synchronized(lessonFilesMap) {
            PartStorageFileSizeModel(0, 0, 0).let { partFileSize ->
                for (dt in lessonFilesMap) {
                    // Calculate total lesson size per local storage
                    partFileSize.totalKb += dt.value.completedSizeKb
                    if (dt.value.existanceStatus == ResourceExistsStatus.EXISTS_DEVICE) partFileSize.deviceSizeKb += dt.value.completedSizeKb
                    else if (dt.value.existanceStatus == ResourceExistsStatus.EXISTS_SD) partFileSize.sdSizeKb += dt.value.completedSizeKb
                }
                _totalPartSize.postValue(partFileSize)
            }
        }
    }

    fun editUrlBuilder(slugs: Array<String>, appName: String): Uri {
        // Slugs are joined with "/" after "collections/_": ["a","b"] gives path=collections/_a/b.
        // appName and the slugs are put into the URL as they are.
        val urlBuilder = """https://content-editor.example/edit/?name=$appName&code=en&path=collections/_${slugs.joinToString("/")}"""
        return urlBuilder.toUri()
    }

    fun startDownload(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            _setButtonVisibilityEvent.postValue(false)

            for (data in lessonFilesMap) {
                // Only files the user may access are passed on. The size sent is the entry's
                // completedSizeKb.
                if (data.value.isAccess) downloadIfIsNotExist(context, data.value.pid, data.key, data.value.completedSizeKb, data.value.fileType)
            }

            // Update total part size
            calculateTotalDownloadSize()
        }
    }

    private fun downloadIfIsNotExist(context: Context, pid: Long, url: String, size: Long, fileType: FileType) {
        val existance = lessonFilesMap[url]
        // Only NOT_EXISTS entries are queued, so UNDEFINED entries are skipped until the storage
        // check has classified them.
        if (existance?.existanceStatus == ResourceExistsStatus.NOT_EXISTS) {
            // The target path comes from fileUtil for this pid and url.
            val mediaDownloadEntity = PartDownloadRequest(url, fileUtil.getContentPath(pid, url), pid, size, fileType)
            val request = DownloadRequestItemModel(mediaDownloadEntity, false)
            downloadManager.addDownloadToQueue(request)
        }
    }

    /**
     * Throttles the size calculation. The first call runs it and closes the gate. The next call
     * waits one second, opens the gate and calls itself, which runs the calculation again. Calls
     * that come in during that second return at once because passedIntervalCall is false.
     */
    fun recursiveUpdateStatusWithDelay() {
        viewModelScope.launch(Dispatchers.IO) {
            if (allowToCalculateDownloadSize) {
                allowToCalculateDownloadSize = false
                passedIntervalCall = true
                calculateTotalDownloadSize()
            } else {
                if (!passedIntervalCall) return@launch
                passedIntervalCall = false
                delay(1000L)
                allowToCalculateDownloadSize = true
                recursiveUpdateStatusWithDelay()
            }
        }
    }

    fun moveResources(context: Context, targetStorage: ResourceStorage) {
        synchronized(lessonFilesMap) {
            _setButtonVisibilityEvent.postValue(false)

            var remoteStorageStatus = false
            // Nothing is moved unless some file sits on the other storage. If the target is DEVICE
            // and every file is already on the device, the loop is skipped. Any other target
            // leaves the flag false.
            if (targetStorage == ResourceStorage.DEVICE) remoteStorageStatus = lessonFilesMap.values.any { it.existanceStatus == ResourceExistsStatus.EXISTS_SD }
            else if (targetStorage == ResourceStorage.SD) remoteStorageStatus = lessonFilesMap.values.any { it.existanceStatus == ResourceExistsStatus.EXISTS_DEVICE }

            if (remoteStorageStatus) {
                for (data in lessonFilesMap) {
                    // Every stored file is passed to moveContent, including files already on the
                    // target storage.
                    if (data.value.existanceStatus == ResourceExistsStatus.EXISTS_DEVICE || data.value.existanceStatus == ResourceExistsStatus.EXISTS_SD) {
                        val result = fileUtil.moveContent(data.value.pid, data.key, targetStorage)
                        if (result.isSuccess) {
                            // The status changes only when the move succeeds. Totals are recounted
                            // after each file, so the sizes update as the move goes on.
                            data.value.existanceStatus = if (targetStorage == ResourceStorage.SD) ResourceExistsStatus.EXISTS_SD else ResourceExistsStatus.EXISTS_DEVICE
                            calculateTotalDownloadSize()
                        }
                        val exception = result.exceptionOrNull()
                        if (exception != null) {
                            // The block passed to handleError calls moveResources again with the
                            // same target.
                            handleError(exception, true, subject = "moveResources") {
                                moveResources(context, targetStorage)
                            }
                            // Stops at the first error, so the files after it are not tried.
                            break
                        }
                    }
                }
            }

            if (!isDownloadingMode()) _checkButtonVisibilityEvent.postValue(true)
        }
    }

    fun removeAllResources(context: Context) {
        synchronized(lessonFilesMap) {
            _setButtonVisibilityEvent.postValue(false)

            for (data in lessonFilesMap) {
                if (data.value.existanceStatus == ResourceExistsStatus.EXISTS_DEVICE || data.value.existanceStatus == ResourceExistsStatus.EXISTS_SD) {
                    // The entry is set to NOT_EXISTS right after this call, so it counts again
                    // toward remainSize and hasDownloadableContent.
                    fileUtil.deleteContent(data.value.pid, data.key)
                    data.value.existanceStatus = ResourceExistsStatus.NOT_EXISTS
                    calculateTotalDownloadSize()
                }
            }

            if (!isDownloadingMode()) _checkButtonVisibilityEvent.postValue(true)
        }
    }

    fun isRemainDataLarge(): Boolean {
        // True when more than 50000 KB of files are still missing.
        return remainSize() > 50000L
    }

    fun remainSize(): Long {
        // Only NOT_EXISTS files count; files that are waiting or UNDEFINED do not.
        return lessonFilesMap.values.filter { it.existanceStatus == ResourceExistsStatus.NOT_EXISTS }.sumOf { it.completedSizeKb }
    }

    fun existAnyFile(): Boolean {
        return lessonFilesMap.values.any { it.existanceStatus == ResourceExistsStatus.EXISTS_DEVICE || it.existanceStatus == ResourceExistsStatus.EXISTS_SD }
    }

    private fun isDownloadingStatus(status: Status): Boolean {
        return downloadManager.getDownloadingStatuses().contains(status)
    }

    private fun isCancellingStatus(status: Status): Boolean {
        return downloadManager.getCancelStatuses().contains(status)
    }

    fun isDownloadingMode(): Boolean {
        return lessonFilesMap.values.any { it.existanceStatus == ResourceExistsStatus.WAIT_FOR_DOWNLOAD }
    }

    fun isAllPartsDownloaded(): Boolean {
        // UNDEFINED files do not block this check, and an empty map returns true.
        return lessonFilesMap.values.none { it.existanceStatus == ResourceExistsStatus.WAIT_FOR_DOWNLOAD || it.existanceStatus == ResourceExistsStatus.NOT_EXISTS }
    }

    fun getExistFileCount(): String {
        // The count of stored files is formatted with StringFormatPersian.
        return StringFormatPersian.format(lessonFilesMap.values.filter { it.existanceStatus == ResourceExistsStatus.EXISTS_DEVICE || it.existanceStatus == ResourceExistsStatus.EXISTS_SD }.size)
    }

    fun hasDownloadableContent(): Boolean {
        // True if at least one missing file is accessible, which is the same test startDownload
        // uses to queue files.
        return lessonFilesMap.values.any { it.isAccess && it.existanceStatus == ResourceExistsStatus.NOT_EXISTS }
    }

    /**
     * Takes one Fetch download event and updates the entry whose key matches the event's "url"
     * extra.
     */
    fun updateStatusPerDownload(context: Context, download: Download) {
        synchronized(lessonFilesMap) {
            // Find change items
            val contentUrl = download.extras.getString("url", "")
            for (data in lessonFilesMap) {
                // Update download percent
                if (data.key == contentUrl) {
                    val contentPart = data.value.pid
                    with(data.value) {
                        if (isDownloadingStatus(download.status)) {
                            // While a download is active, the file is shown as waiting and
                            // downloadedSizeKb takes download.total.
                            existanceStatus = WAIT_FOR_DOWNLOAD
                            downloadedSizeKb = download.total
                        } else if (isCancellingStatus(download.status)) {
                            // Reset all waiting items
                            for (cData in lessonFilesMap) if (cData.value.existanceStatus == WAIT_FOR_DOWNLOAD) cData.value.existanceStatus = NOT_EXISTS
                            // A cancel resets every waiting file, not just this one, to
                            // NOT_EXISTS, then leaves the lock without looking at the remaining
                            // entries.
                            _checkButtonVisibilityEvent.postValue(true)
                            return@synchronized
                        } else if (download.status == Status.FAILED) {
                            // A failed download goes back to NOT_EXISTS, so startDownload can
                            // queue it again.
                            existanceStatus = NOT_EXISTS
                            downloadedSizeKb = 0
                        } else {
                            // Any other status, such as a finished download, is read again from
                            // storage.
                            existanceStatus = fileUtil.getContentExistsStatus(contentPart, contentUrl)
                            downloadedSizeKb = 0
                        }

                        // Posts once no file in the part is still waiting.
                        if (!isDownloadingMode() || isCancellingStatus(download.status)) _checkButtonVisibilityEvent.postValue(true)
                    }
                }
            }
        }
    }
}
