/*
 * Backs the home screen with LiveData for the streak calendar, home statistics, the user's
 * collections and current course, collection update messages and the streak freeze inventory. Each
 * stream runs as a coroutine tied to viewModelScope, and its Job is kept in a field so that a
 * repeated call either cancels and restarts it or skips it. Collections and the course resume
 * belong to one active account, recorded in collectionsAccount. When the account changes, the init
 * observer clears them and loads them again. Every collections or resume callback also drops
 * results that arrive for an account that is no longer active.
 */
package com.talvelio.ui.main.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.R
import com.talvelio.data.enums.EventStateEnum
import com.talvelio.data.models.HomeStatisticsDataModel
import com.talvelio.data.repository.AccountSession
import com.talvelio.data.repository.AccountSession.ActiveAccount
import com.talvelio.data.repository.AppRepository
import com.talvelio.data.repository.ConnectivityMonitor
import com.talvelio.data.repository.HomeRepository
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.repository.PurchaseRepository
import com.talvelio.data.repository.StatisticsStudyRepository
import com.talvelio.data.repository.StreakFreezes
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.remote.responses.StreakFreezeResponse
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

@HiltViewModel
class HomeViewModel @Inject constructor(
    val statisticsStudyRepository: StatisticsStudyRepository,
    val partRepository: PartRepository,
    val appRepository: AppRepository,
    val lessonRepository: LessonRepository,
    val appSettingManager: AppSettingManager,
    val purchaseRepository: PurchaseRepository,
    private val homeRepository: HomeRepository,
    private val connectivityMonitor: ConnectivityMonitor,
    private val accountSession: AccountSession,
) : BaseViewModel() {

    var remainingStreakFreezes = 0

    private var userCollectionsJob: Job? = null
    private var courseResumeJob: Job? = null
    /**
     * Account whose collections are loaded now, or null when none are. The init observer compares
     * against it to detect a switch, so it stays null until getUserCollections runs once.
     */
    private var collectionsAccount: ActiveAccount? = null
    private var homeStatisticsJob: Job? = null
    private var streakCalendarJob: Job? = null
    private var streakFreezeJob: Job? = null
    private val _userCollections = MutableLiveData<List<UserCollectionEntity>>()
    private val _currentCourse = MutableLiveData<HomeCurrentCourse?>()
    private val _homeStatisticsData = SingleLiveEvent<HomeStatisticsDataModel>()
    private val _userCollectionUpdateEvent = SingleLiveEvent<String>()
    private val _streakCalendarData = SingleLiveEvent<Map<Long, EventStateEnum>>()
    private val _checkStreakFreeze = MutableLiveData<StreakFreezeResponse?>()
    private val _streakFreezeInventory = MutableLiveData<StreakFreezes?>()

    // Public LiveData
    val userCollectionsEntity: LiveData<List<UserCollectionEntity>> get() = _userCollections
    val currentCourse: LiveData<HomeCurrentCourse?> get() = _currentCourse
    val homeStatisticsData: LiveData<HomeStatisticsDataModel> get() = _homeStatisticsData
    val userCollectionUpdateEvent: LiveData<String> get() = _userCollectionUpdateEvent
    val streakCalendarData: LiveData<Map<Long, EventStateEnum>> get() = _streakCalendarData
    val checkStreakFreeze: LiveData<StreakFreezeResponse?> get() = _checkStreakFreeze
    val streakFreezeInventory: LiveData<StreakFreezes?> get() = _streakFreezeInventory

    /**
     * lazy reads the account once on first access and keeps it, so this value does not follow
     * later account changes.
     */
    val accountData: AccountData? by lazy { accountManager.getAccount() }

    init {
        // When the active account changes, drop the loaded collections and load them again
        accountSession.activeAccount
            .onEach { activeAccount ->
                val previousAccount = collectionsAccount
                // The first emission, or an emission for the same account, changes nothing. Only a
                // real switch after collections were loaded triggers the reload.
                if (previousAccount != null && previousAccount != activeAccount) {
                    clearUserCollections()
                    // clearUserCollections set collectionsAccount to null, so this call records
                    // the new account and starts a fresh collections job.
                    getUserCollections()
                }
            }
            .launchIn(viewModelScope)
    }

    internal val isOffline: Boolean
        get() = !connectivityMonitor.isOnline()

    val isCheckingStreakFreezes: Boolean
        get() = streakFreezeJob?.isActive == true

    fun observeStreakCalendarData() {
        // Cancelling first keeps repeated calls from stacking collectors that post the same data
        // twice.
        streakCalendarJob?.cancel()
        streakCalendarJob = statisticsStudyRepository
            .getStreakCalendarData(true)
            .distinctUntilChanged()
            .onEach { data ->
                _streakCalendarData.postValue(data)
            }
            .catch { error ->
                handleError(error, silent = true, subject = "getStreakCalendarData")
            }
            .launchIn(viewModelScope)
    }

    fun observeHomeStatisticsData() {
        homeStatisticsJob?.cancel()
        // The previous level, progress and daily XP come from the stored system settings, and
        // the emitted values are stored as the next previous ones.
        homeStatisticsJob = statisticsStudyRepository
            .getHomeStatisticsData(true)
            .distinctUntilChanged()
            .onEach { data ->
                val resolvedData = data.copy(
                    lastUserLevel = appSettingManager.appSetting.systemSetting.lastLevel,
                    lastLevelProgress = appSettingManager.appSetting.systemSetting.lastProgress,
                    lastDailyXpModels = appSettingManager.appSetting.systemSetting.lastDailyXpModels
                )
                // The observer sees the old values next to the new ones. For example, stored
                // lastLevel 3 and a new userLevel 4 are emitted as lastUserLevel 3 and userLevel
                // 4.
                _homeStatisticsData.value = resolvedData
                // Saving after emitting makes the next emission compare against this one.
                // Following the example, the next lastUserLevel is 4.
                with(appSettingManager.appSetting.systemSetting) {
                    lastLevel = resolvedData.userLevel
                    lastProgress = resolvedData.levelProgress
                    lastDailyXpModels = resolvedData.dailyXpModels
                }
            }
            .catch { error ->
                handleError(error, silent = true, subject = "getHomeStatisticsData")
            }
            .launchIn(viewModelScope)
    }

    fun getUserCollections() {
        // With no active account nothing loads, and earlier state is left as it is.
        val activeAccount = accountSession.activeAccount.value ?: return

        if (collectionsAccount != activeAccount) {
            if (collectionsAccount != null) {
                clearUserCollections()
            }
            collectionsAccount = activeAccount
        }

        // A running collections job is reused instead of duplicated. In that case only the resume
        // observer is checked below, which restarts it if it stopped.
        if (userCollectionsJob?.isActive != true) {
            userCollectionsJob = partRepository.getUserCollections()
                .onEach { collections ->
                    if (accountSession.activeAccount.value != activeAccount) {
                        return@onEach
                    }
                    _userCollections.value = collections
                    // The first collection marked current, or null when none is. A null removes
                    // the current course in updateCurrentCourse.
                    val current = collections.find { it.isCurrent }
                    updateCurrentCourse(current, activeAccount)
                }
                .catch { error ->
                    if (accountSession.activeAccount.value != activeAccount) {
                        return@catch
                    }
                    handleError(error, silent = true, subject = "getUserCollections")
                }
                .launchIn(viewModelScope)
            // A new job gets its resume observer through updateCurrentCourse, so the block below
            // is skipped.
            return
        }

        if (courseResumeJob?.isActive != true) {
            // Runs only when a current course is shown. Otherwise courseResumeJob becomes null.
            courseResumeJob = _currentCourse.value?.course?.let { course ->
                observeCourseResume(course, activeAccount)
            }
        }
    }

    /**
     * Jobs are cancelled before the LiveData is reset, so a collector still running cannot put the
     * old account's data back.
     */
    private fun clearUserCollections() {
        userCollectionsJob?.cancel()
        courseResumeJob?.cancel()
        userCollectionsJob = null
        courseResumeJob = null
        collectionsAccount = null
        _currentCourse.value = null
        _userCollections.value = emptyList()
    }

    /**
     * Handles three cases. If the pid is the same, it refreshes the entity, keeps the loaded
     * resume and restarts the observer if it stopped. If both are null, it does nothing. In any
     * other case, for example pid 7 replaced by pid 9, it cancels the old observer, shows course 9
     * with a null resume and resolving set to true, then observes course 9.
     */
    private fun updateCurrentCourse(course: UserCollectionEntity?, activeAccount: ActiveAccount) {
        val current = _currentCourse.value
        if (current != null && course != null && current.course?.pid == course.pid) {
            if (current.course != course) {
                _currentCourse.value = current.copy(course = course)
            }
            if (courseResumeJob?.isActive != true) {
                courseResumeJob = observeCourseResume(course, activeAccount)
            }
            return
        }

        if (current == null && course == null) {
            return
        }

        courseResumeJob?.cancel()
        _currentCourse.value = course?.let {
            HomeCurrentCourse(it, null, true)
        }
        courseResumeJob = course?.let { observeCourseResume(it, activeAccount) }
    }

    /**
     * Returns the Job from launchIn so callers can cancel or check it.
     */
    private fun observeCourseResume(
        course: UserCollectionEntity,
        activeAccount: ActiveAccount,
    ) = partRepository.observeCurrentCourseResume(course.pid, activeAccount)
        .onEach { courseResume ->
            if (accountSession.activeAccount.value != activeAccount) {
                return@onEach
            }
            // takeIf ignores a resume for a course that is no longer current. A matching resume is
            // stored and resolving ends.
            _currentCourse.value
                ?.takeIf { it.course?.pid == course.pid }
                ?.copy(resume = courseResume, resolving = false)
                ?.let { _currentCourse.value = it }
        }
        .catch { error ->
            if (accountSession.activeAccount.value != activeAccount) {
                return@catch
            }
            // On failure the previous resume stays and resolving is turned off, so the screen does
            // not wait forever.
            _currentCourse.value
                ?.takeIf { it.course?.pid == course.pid }
                ?.copy(resolving = false)
                ?.let { _currentCourse.value = it }
            handleError(error, silent = true, subject = "observeCurrentCourseResume")
        }
        .launchIn(viewModelScope)

    fun setInvisible(id: Long) {
        // The emissions are not used. Collecting only runs the update and reports failures without
        // showing them to the user.
        partRepository.updateCollectionVisibility(id, false)
            .onEach { }
            .catch { error ->
                handleError(error, silent = true, subject = "setInvisible")
            }
            .launchIn(viewModelScope)
    }

    fun checkAndUpdateUserCollection(context: Context, pid: Long) {
        partRepository.checkAndUpdateUserCollection(pid)
            .onStart {
                // Posted when collection starts, before the repository emits anything.
                _userCollectionUpdateEvent.postValue(
                    context.getString(R.string.update_start)
                )
            }
            .onEach {
                // Posted once per emission, so a flow that emits twice shows the done message
                // twice.
                _userCollectionUpdateEvent.postValue(
                    context.getString(R.string.update_done)
                )
            }
            .catch { error ->
                handleError(error, silent = true, subject = "checkAndUpdateUserCollection")
                // The error is logged silently first, and then the failure message is shown to the
                // user.
                _userCollectionUpdateEvent.postValue(
                    context.getString(R.string.update_failed)
                )
            }
            .launchIn(viewModelScope)
    }

    fun isNeedToShowUserStreakPage(): Boolean {
        return lessonRepository.isNeedToShowUserStreakPage()
    }

    suspend fun awaitStreakCelebration(): Boolean {
        return lessonRepository.awaitStreakCelebration()
    }

    fun checkStreakFreeze() {
        // Offline, any running check is cancelled and the inventory is cleared rather than left
        // stale.
        if (isOffline) {
            streakFreezeJob?.cancel()
            _streakFreezeInventory.value = null
            return
        }

        // Only one check runs at a time, so a call made during a check is dropped.
        if (isCheckingStreakFreezes) {
            return
        }

        // Clearing before the request means observers see no inventory until the new result
        // arrives.
        _streakFreezeInventory.value = null
        streakFreezeJob = viewModelScope.launch {
            try {
                _streakFreezeInventory.value = homeRepository.streakFreezes()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // An IOException while the device is now offline is not reported. Any other error,
                // or an IOException while still online, goes to handleError with a lambda that
                // calls checkStreakFreeze again.
                if (!isOffline || error !is IOException) {
                    handleError(error, subject = "checkStreakFreeze") {
                        checkStreakFreeze()
                    }
                }
            }
        }
    }
}
