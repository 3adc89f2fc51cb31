/*
 * Backs a dictionaries list screen and ties the dictionary repository to the Fetch download queue.
 * getAllDictionaries pairs each dictionary with Fetch's current downloads, caches the result in
 * dictionariesList and posts it to the UI. Swipe, drag, selection, download and removal actions
 * change the repository or Fetch, and most then call getAllDictionaries to refresh. Downloads are
 * matched to dictionaries only by file path, through fileUtil.getDictionaryPath(id).
 * pendingDownloads and dictionariesList are the shared state between these calls.
 */
package com.talvelio.ui.main.dictionaries

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.data.repository.DictionaryRepository
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.service.downloader.SimpleDownloadRequest
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.widget.draggableRecyclerView.OnItemDragListener
import com.talvelio.tools.widget.draggableRecyclerView.OnItemSwipeListener
import com.talvelio.tools.widget.draggableRecyclerView.OnListScrollListener
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.downloadManager.DownloadManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class DictionariesListViewModel @Inject constructor(
    val lessonRepository: LessonRepository,
    val dictionaryRepository: DictionaryRepository,
    val downloadManager: DownloadManager,
    val appSettingManager: AppSettingManager,
    val fileUtil: FileUtil
) : BaseViewModel() {


    /**
     * Posted with every list emitted by getAllDictionaries; exposed only as read-only LiveData so
     * only this class can emit.
     */
    private val _dictionariesEvent = SingleLiveEvent<List<DictionaryEntity>>()
    val dictionariesEvent: LiveData<List<DictionaryEntity>>
        get() = _dictionariesEvent

    /**
     * Emitted by stopDownloadDictionary after the lookup, whether or not a matching download was
     * found.
     */
    private val _dismissDialogEvent = SingleLiveEvent<DictionaryEntity>()
    val dismissDialogEvent: LiveData<DictionaryEntity>
        get() = _dismissDialogEvent

    /**
     * Emitted when startOfflineDownload returns false, meaning the download was not started.
     */
    private val _downloadPlanRequiredEvent = SingleLiveEvent<Unit>()
    val downloadPlanRequiredEvent: LiveData<Unit>
        get() = _downloadPlanRequiredEvent

    // Ids of dictionaries whose offline download is currently being started
    private val pendingDownloads = mutableSetOf<String>()



    val onItemSwipeListener = object : OnItemSwipeListener<DictionaryEntity> {
        override fun onItemSwiped(
            position: Int,
            direction: OnItemSwipeListener.SwipeDirection,
            item: DictionaryEntity
        ): Boolean {
            // Only a right-to-left swipe removes the dictionary from the repository, and it
            // returns false; every other direction returns true and changes nothing.
            return when (direction) {
                OnItemSwipeListener.SwipeDirection.RIGHT_TO_LEFT -> {
                    dictionaryRepository.removeItem(item)
                    false
                }
                else -> {
                    true
                }
            }
        }
    }

    val onItemDragListener = object : OnItemDragListener<DictionaryEntity> {
        override fun onItemDragged(
            previousPosition: Int,
            newPosition: Int,
            item: DictionaryEntity
        ) {
        }

        override fun onItemDropped(
            initialPosition: Int,
            finalPosition: Int,
            item: DictionaryEntity
        ) {
            // Dropping an item where it started is skipped. Otherwise the item is removed and then
            // inserted at finalPosition; for example, moving from 1 to 3 removes index 1, then
            // inserts at 3.
            if (initialPosition != finalPosition) {
                dictionaryRepository.removeItem(item)
                dictionaryRepository.insertItem(item, finalPosition)
            }
        }
    }
    /**
     * Replaced in full on each getAllDictionaries emission; onDownloadChanged reads it to find
     * which dictionary a download belongs to.
     */
    val dictionariesList = mutableListOf<DictionaryEntity>()



    /**
     * Both callbacks do nothing; scrolling has no effect on state.
     */
    val onListScrollListener = object : OnListScrollListener {
        override fun onListScrolled(scrollDirection: OnListScrollListener.ScrollDirection, distance: Int) {}
        override fun onListScrollStateChanged(scrollState: OnListScrollListener.ScrollState) {}
    }

    /**
     * Read anew from downloadManager on each access rather than stored here.
     */
    val currentDownloadLiveData: LiveData<Download>
        get() = downloadManager.getCurrentDownloadLiveData()

    /**
     * Fetch returns its downloads in a callback, which are passed to the repository so each
     * dictionary can reflect its download state. postValue is used because this runs inside that
     * callback rather than in a coroutine.
     */
    fun getAllDictionaries() {
        downloadManager.getFetchInstance().getDownloads{ list ->
            dictionaryRepository.getAllDictionaries(list).onEach { lessons ->
                dictionariesList.clear()
                dictionariesList.addAll(lessons)
                _dictionariesEvent.postValue(lessons)
            }.catch {
                // Retry repeats the whole call, including a fresh Fetch query.
                handleError(it, subject = "getAllDictionaries") {
                    // on retry
                    getAllDictionaries()
                }
            }.launchIn(viewModelScope)
        }
    }
    fun addOfflineDictionary(dictionaryEntity: DictionaryEntity) {
        // Set.add returns false if the id is already present, so a second tap while the first
        // start is in flight returns at once. The finally block clears the id so a later attempt
        // can proceed.
        if (!pendingDownloads.add(dictionaryEntity.id)) return
        viewModelScope.launch {
            try {
                // The repository decides whether to invoke startDownload, and reports through the
                // Boolean whether the download began.
                val downloadStarted = dictionaryRepository.startOfflineDownload(
                    dictionary = dictionaryEntity,
                    startDownload = { enqueueDictionaryDownload(dictionaryEntity) }
                )
                if (downloadStarted) {
                    getAllDictionaries()
                } else {
                    _downloadPlanRequiredEvent.value = Unit
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (exception: Exception) {
                handleError(exception, subject = "addOfflineDictionary") {
                    // on retry
                    addOfflineDictionary(dictionaryEntity)
                }
            } finally {
                // Runs after success, failure and cancellation alike, so the id never stays
                // blocked.
                pendingDownloads.remove(dictionaryEntity.id)
            }
        }
    }

    /**
     * The destination path built here is the same key later used by onDownloadChanged,
     * removeDictionary and stopDownloadDictionary to find this download.
     */
    private fun enqueueDictionaryDownload(dictionaryEntity: DictionaryEntity) {
        appAnalyticsManager.dictionaryDownloadEvent(dictionaryEntity.title)
        downloadManager.addDownloadToQueue(
            DownloadRequestItemModel(
                SimpleDownloadRequest(
                    url = dictionaryEntity.offlineUrl,
                    path = fileUtil.getDictionaryPath(dictionaryEntity.id),
                )
            )
        )
    }
    fun toggleDictionarySelection(dictionaryEntity: DictionaryEntity) {
        // The stored flag is set to the opposite of the entity's current onlineSelected value.
        dictionaryRepository.setDictionarySelection(dictionaryEntity,!dictionaryEntity.onlineSelected).onEach {
            getAllDictionaries()
        }.catch {
            // The list is reloaded even on failure, before the error is handled, so the UI shows
            // the stored selection and not the attempted one.
            getAllDictionaries()
            handleError(it, subject = "selectDictionary") {
                // on retry
                toggleDictionarySelection(dictionaryEntity)
            }
        }.launchIn(viewModelScope)
    }

    fun onDownloadChanged(download: Download) {
        // Only these status changes trigger a reload; NONE, DOWNLOADING and REMOVED are left out,
        // so progress updates do not reload the list.
        if (download.status in setOf(
                Status.ADDED,
                Status.QUEUED,
                Status.PAUSED,
                Status.COMPLETED,
                Status.CANCELLED,
                Status.DELETED,
                Status.FAILED
            )
        ) {
            // With no cached dictionaries there is nothing to match against.
            if (dictionariesList.isEmpty()) return

                    // Matches by the full file path, so a download saved under any other path is
                    // ignored.
                    val dictionary = dictionariesList.find { it ->
                        fileUtil.getDictionaryPath(it.id) == download.file
                    }
                    dictionary?.let {
                        getAllDictionaries()
                    }

        }
    }

    fun removeDictionary(dictionaryEntity: DictionaryEntity) {
        appAnalyticsManager.dictionaryRemoveEvent(
            dictionaryEntity.title
        )
        // For each emission, the matching Fetch download is found by path and removed from Fetch.
        dictionaryRepository.removeSelectedDictionaryItem(dictionaryEntity).onEach {
            downloadManager.getFetchInstance().getDownloads { downloads ->
                downloads.firstOrNull { it.file == fileUtil.getDictionaryPath(dictionaryEntity.id) }?.let {
                    downloadManager.getFetchInstance().remove(it.id)
                }
                // Reload happens whether or not a matching download existed.
                getAllDictionaries()
            }


        }.catch { throwable ->
            handleError(throwable, subject = "removeDictionary")
        }.launchIn(viewModelScope)
    }

    fun stopDownloadDictionary(dictionaryEntity: DictionaryEntity) {
            // Uses Fetch delete, unlike the remove call in removeDictionary.
            downloadManager.getFetchInstance().getDownloads { downloads ->
                ZLog.i("isDownloading", tag = "pppppppppppp")
                downloads.firstOrNull {
                    it.file == fileUtil.getDictionaryPath(dictionaryEntity.id)
                }?.let {
                    downloadManager.getFetchInstance().delete(it.id)
                    ZLog.i("cancel", tag = "pppppppppppp")
                }
                // Set with .value inside the Fetch callback, and emitted even when no download
                // matched the path.
                _dismissDialogEvent.value = dictionaryEntity
            }
    }



    /**
     * Passes straight through to the repository; callers are expected to pair this with
     * addItemAdditionListener.
     */
    fun removeItemAdditionListener(listener: DictionaryRepository.OnItemAdditionListener) {
        dictionaryRepository.removeOnItemAdditionListener(listener)
    }

    fun addItemAdditionListener(listener: DictionaryRepository.OnItemAdditionListener) {
        dictionaryRepository.addOnItemAdditionListener(listener)
    }

    /**
     * Failures are reported without a retry, and the list is not reloaded afterwards.
     */
    fun updatePriority(id: String, priority: Int) {
        dictionaryRepository.updatePriority(id, priority).catch {
            handleError(it, subject = "updatePriority")
        }.launchIn(viewModelScope)
    }

    /**
     * The four display flags are var, so a single config object can be changed in place.
     */
    data class ListFragmentConfig(
        var isUsingStandardItemLayout: Boolean,
        var isRestrictingDraggingDirections: Boolean,
        var isDrawingBehindSwipedItems: Boolean,
        var isUsingFadeOnSwipedItems: Boolean
    )
}
