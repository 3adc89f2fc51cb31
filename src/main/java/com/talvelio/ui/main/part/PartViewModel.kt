package com.talvelio.ui.main.part

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.models.NeedReloadModel
import com.talvelio.data.models.PartListLoadingModel
import com.talvelio.data.models.PartModel
import com.talvelio.data.models.SinglePartBriefModel
import com.talvelio.data.models.WordStatusModel
import com.talvelio.data.repository.ConnectivityMonitor
import com.talvelio.data.repository.ContentPartIds
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.repository.SubcourseOption
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.appSettingManager.SortMethod
import com.talvelio.usecase.downloadManager.DownloadManager
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

@HiltViewModel
class PartViewModel @Inject constructor(
    val repository: PartRepository,
    val downloadManager: DownloadManager,
    val lessonRepository: LessonRepository,
    val appSettingManager: AppSettingManager,
    private val connectivityMonitor: ConnectivityMonitor,
) : BaseViewModel() {
    private val _collectionStatusEvent = MutableLiveData<WordStatusModel>()
    val collectionStatusEvent: LiveData<WordStatusModel> = _collectionStatusEvent

    internal val _partItemsEvent = MutableLiveData<PartListLoadingModel>()
    val partItemsEvent: LiveData<PartListLoadingModel> = _partItemsEvent

    // The running page load; kept so a repeated load of the same page can be skipped or restarted.
    private var pageJob: Job? = null

    // The rendered items, retained so sort changes can re-emit without refetching.
    private var partItems: List<PartModel>? = null

    // Studied-state and word-status count jobs, cancelled whenever the rendered list
    // is replaced so a superseded run can never stamp its counters onto the new list.
    private var studiedCountsJob: Job? = null
    private var wordCountsJob: Job? = null

    private val _wordStatusCountItemEvent = MutableLiveData<Int>()
    val wordStatusCountItemEvent: LiveData<Int> = _wordStatusCountItemEvent


    private val _studiedStatusCountItemEvent = MutableLiveData<Int>()
    val studiedStatusCountItemEvent: LiveData<Int> = _studiedStatusCountItemEvent

    private val partPositionMap = mutableMapOf<Long, Int>()


    private val _collectionBriefEvent = MutableLiveData<SinglePartBriefModel>()

    /** True when the last page load failed with an I/O error while the device was offline. */
    internal var offlinePartUnavailable = false
        private set
    val collectionBriefEvent: LiveData<SinglePartBriefModel> = _collectionBriefEvent

    /**
     * The id of the course currently shown, or null when the shown page is not a single
     * course (as decided by [ContentPartIds.courseId]).
     */
    private val displayedCourseId = MutableStateFlow<Long?>(null)

    /**
     * True while the displayed course is the user's current course. Updates reactively
     * when the current course changes.
     */
    internal val isCurrentCourse: LiveData<Boolean> = combine(
        displayedCourseId,
        repository.observeCurrentCoursePartId(),
    ) { displayed, current -> displayed != null && displayed == current }.asLiveData()

    /**
     * Sibling sub-courses of the displayed course; empty until they are loaded.
     */
    private val _siblingSubcourses = MutableLiveData<List<SubcourseOption>>(emptyList())
    internal val siblingSubcourses: LiveData<List<SubcourseOption>> = _siblingSubcourses

    /** Suspending bookmark check for a course. */
    internal suspend fun isCourseBookmarked(partId: Long): Boolean =
        repository.isCourseBookmarked(partId)

    /** Saves or removes a course bookmark; failures go to the shared error handling. */
    internal fun setCourseBookmark(partId: Long, bookmarked: Boolean) = viewModelScope.launch {
        try {
            repository.setCourseBookmark(partId, bookmarked)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun loadSiblingSubcourses(partId: Long) {
        viewModelScope.launch {
            try {
                // The fetch runs on IO, while the assignment happens back on the launching main
                // dispatcher.
                _siblingSubcourses.value = withContext(Dispatchers.IO) {
                    repository.siblingSubcourses(partId)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handleError(e, cancelable = false, subject = "loadSiblingSubcourses")
            }
        }
    }

    private fun sortData(data: List<PartModel>, sortMethod: SortMethod): List<PartModel> {
        val sorted = when (sortMethod) {
            // NONE returns the input list itself. The other branches copy it with a stable sort,
            // so ties keep repository order.
            SortMethod.NONE -> data

            SortMethod.LAST_VISIT -> data.sortedByDescending {
                it.lastVisitSecond
            }


            SortMethod.DIFFICULTY_ASC -> data.sortedBy {
                it.readability
            }


            SortMethod.DIFFICULTY_DSC -> data.sortedByDescending {
                it.readability
            }
        }
        // Maps each pid to its row in the sorted list, so counter updates can name a row. A pid
        // missing from the map is reported as -1.
        sorted.forEachIndexed { index, lessonItemModel ->
            partPositionMap[lessonItemModel.pid] = index
        }

        return sorted

    }

    /**
     * Loads the page of [partId]. A request for the page already shown is ignored when
     * [checkForUpdates] is true; otherwise a running load of that page is restarted.
     */
    fun loadPart(
        partId: Long,
        checkForUpdates: Boolean = true
    ) {
        // Whether the requested page is the one already shown.
        val isRewindToSamePage =
            _collectionBriefEvent.value?.part?.pid != null &&
                    _collectionBriefEvent.value?.part?.pid == partId

        // Avoid triggering an API reload when we are re-entering the same page.
        if (checkForUpdates && isRewindToSamePage) {
            return
        }

        if (pageJob?.isActive == true) {
            // Keep the running load unless the shown page is being reloaded without an update check.
            if (checkForUpdates || !isRewindToSamePage) {
                return
            } else {
                // restart the running load
                pageJob?.cancel()
            }
        }

        // One flow emission carries the brief (for the header) and the full item list.
        pageJob = repository.loadPartPage(partId, checkForUpdates).onStart {
            // The loading state is only shown when switching pages, so reloading the shown page
            // keeps its current list visible.
            if (isRewindToSamePage
                    .not()
            ) {
                _partItemsEvent.value = PartListLoadingModel().loadingStarted()
            }
        }.onEach { page ->
                val part = page.brief
                // Every successful emission clears the offline flag left by an earlier failure.
                offlinePartUnavailable = false
                // Compare against the previous brief before it is replaced below.
                val showingSamePage = _collectionBriefEvent.value?.part?.pid == partId
                displayedCourseId.value =
                    partId.takeIf { ContentPartIds.courseId(partId) != null }

                // The brief is only assigned when it differs, which spares observers a repeated
                // emission of the same header.
                if (_collectionBriefEvent.value != part) {
                    _collectionBriefEvent.value = part
                }
                // Sibling sub-courses are fetched only for course pages that have at least one
                // parent.
                if (displayedCourseId.value != null && part.part.parents.isNotEmpty()) {
                    loadSiblingSubcourses(partId)
                }
                // The course list event fires only when a different page is shown.
                if (!showingSamePage) {
                    appAnalyticsManager.courseListEvent(
                        partId.toString(),
                        part.part.title.fa,
                        part.part.tags.joinToString(),
                        part.part.categories.joinToString()
                    )
                }
                val newItems = page.items
                partItems = newItems


                // Positive ids keep the repository order. Only non-positive ids apply the saved
                // sort setting; for example, id 12 is never re-sorted, while id -3 follows the
                // user's choice.
                val method =
                    if (partId > 0) SortMethod.NONE else appSettingManager.appSetting.systemSetting.sortMethod
                _partItemsEvent.value = PartListLoadingModel()
                    .loadFinished(
                        sortData(newItems, method)
                    )

                // The innermost hierarchy level has now been reloaded.
                partsHierarchy.lastOrNull()?.isNeedReload = false


                // The old count job is cancelled before it is replaced, so its counters cannot
                // land on the new list's positions.
                wordCountsJob?.cancel()
                wordCountsJob = repository.getWordStatusCountParts(newItems, partId)
                    .onEach { pid ->
                        _wordStatusCountItemEvent.value = partPositionMap[pid] ?: -1
                    }
                    .catch { }
                    .launchIn(viewModelScope)


                studiedCountsJob?.cancel()
                studiedCountsJob = repository.getPartStudiedState(newItems)
                    .onEach { pid ->
                        _studiedStatusCountItemEvent.value = partPositionMap[pid] ?: -1
                    }
                    .catch { }
                    .launchIn(viewModelScope)
            }
            .catch { e ->
                showLoadFailure(e, subject = "loadPart") {
                    // A retry of the page already shown passes false, which both bypasses the
                    // same-page guard and skips the update check. A retry of a different page
                    // keeps the update check, since the guard cannot block it.
                    loadPart(partId, !isRewindToSamePage)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Marks the list load as failed. An I/O error while offline only sets
     * [offlinePartUnavailable]; any other failure goes to the error handling with [retry].
     */
    private fun showLoadFailure(error: Throwable, subject: String, retry: () -> Unit) {
        // Offline is decided at failure time. An I/O error while online still goes to the error
        // handling. The refresh action is offered only when no items have been loaded yet.
        offlinePartUnavailable = error is IOException && !connectivityMonitor.isOnline()
        _partItemsEvent.value = PartListLoadingModel().loadingFailed()
        if (!offlinePartUnavailable) {
            handleError(
                throwable = error,
                cancelable = !partItems.isNullOrEmpty(),
                subject = subject,
                action = retry,
            )
        }
    }


    fun getCollectionDifficultyEvent(wordIds: List<Long>) {
        repository.getCollectionDifficultyAndStatus(wordIds).onEach {
            // postValue is used so emissions from any dispatcher are accepted; rapid values may be
            // merged before observers see them.
            _collectionStatusEvent.postValue(it)
        }.catch { e ->
            handleError(
                throwable = e,
                cancelable = false,
                subject = "getCollectionDifficultyEvent"
            )

        }.launchIn(viewModelScope)
    }


    fun saveSortMethod(sortMethod: SortMethod) {

        // The setting is saved off the main thread; the list is sorted and assigned on the main
        // thread, where the position map is also rewritten by sortData.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                appSettingManager.appSetting.systemSetting.sortMethod = sortMethod
            }
            partItems?.let {
                val sorted = sortData(it, sortMethod)
                _partItemsEvent.value =
                    PartListLoadingModel().loadFinished(sorted)
            }
        }
    }

    /**
     * شروع از سطح سالین
     * **/
    fun setSubPartLevel(part: PartEntity) {
        synchronized(partsHierarchy) {

            // True when the pid is already in the hierarchy; then nothing is added, so a pid
            // appears at most once through this path.
            val lastSize = partsHierarchy.map {
                it.id
            }.contains(part.pid)

            if (lastSize.not()) {
                val listIterator = partsHierarchy.listIterator(partsHierarchy.size)
                listIterator.add(
                    NeedReloadModel(
                        id = part.pid,
                        slug = part.slug,
                        isNeedReload = false,
                        appName = part.appName.en.ifEmpty {
                            // If the English name is empty, the first ancestor with a usable name
                            // is borrowed. When none qualifies, the null result becomes the text
                            // "null" through toString(), which is why that text is excluded as a
                            // source.
                            partsHierarchy.firstOrNull {
                                it.appName.isNotEmpty() && it.appName != "null"
                            }?.appName
                        }.toString()
                    )
                )
                ZLog.i("partsHierarchy1=>$partsHierarchy", tag = "ffsdn15485")

                while (listIterator.hasPrevious()) {
                    if (listIterator.previous().id == part.pid) {
                        break
                    } else {
                        listIterator.remove()
                    }
                }
            }
        }

    }

    fun removeFromPartsHierarchy(pid: Long) {
        synchronized(partsHierarchy)
        {
            val listIterator = partsHierarchy.iterator()
            while (listIterator.hasNext()) {
                // Every entry with this pid is removed, not just the first one.
                if (listIterator.next().id == pid) {
                    ZLog.i("removeFromPartsHierarchy id= $pid", tag = "ffsdn15485")
                    listIterator.remove()
                }
            }
        }

    }

    fun isNeedToShowUserStreakPage(): Boolean =
        lessonRepository.isNeedToShowUserStreakPage()

    /**
     * Suspends until the repository reports whether the streak celebration should be shown.
     */
    suspend fun awaitStreakCelebration(): Boolean =
        lessonRepository.awaitStreakCelebration()

    companion object {
        // Shared by every instance of this view model. It lives for the whole process, which is
        // why the methods that change it lock on it.
        val partsHierarchy: MutableList<NeedReloadModel> = mutableListOf<NeedReloadModel>()
    }
}
