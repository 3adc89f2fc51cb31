/*
 * Backs the app settings screens. It loads the user's profile into LiveData, fetches and updates
 * notification settings and reports the outcomes through shared flows, sends a daily XP goal to
 * the statistics repository, and builds an HTML page for previewing fonts. Each repository flow is
 * collected in viewModelScope, so collection stops when the ViewModel is cleared. A failed
 * notification fetch is reported only as connectionErrorEvent, while other failures go to
 * handleError.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.AppRepository
import com.talvelio.data.repository.ProfileRepository
import com.talvelio.data.repository.StatisticsStudyRepository
import com.talvelio.data.source.remote.api.StudentSettingsUpdate
import com.talvelio.data.source.remote.responses.NotificationSettingResponse
import com.talvelio.data.source.remote.responses.ProfileResponse
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.notification.ZappNotificationManager
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.AppSettingManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class AppSettingViewModel @Inject constructor(
    val appRepository: AppRepository,
    val profileRepository: ProfileRepository,
    val lessonRepository: StatisticsStudyRepository,
    val appSettingManager: AppSettingManager,
    val zappNotificationManager: ZappNotificationManager
) : BaseViewModel() {

    private val _userProfile = MutableLiveData<ProfileResponse>()
    /**
     * These flows have no replay and no buffer. Emitting with no collector drops the event, and
     * with a collector it suspends until that collector takes it.
     */
    private val _getNotificationSettingEvent =
        MutableSharedFlow<NotificationSettingResponse>()
    private val _setNotificationSettingEvent =
        MutableSharedFlow<Unit>()
    /**
     * Held for the whole collection of one update request, including its emits and its error
     * handling.
     */
    private val notificationSettingsWrites = Mutex()
    private val _connectionErrorEvent =
        MutableSharedFlow<Unit>()

    val userProfile: LiveData<ProfileResponse>
        get() = _userProfile

    /** The app's settings, as the settings screens show and change them. */
    val appSettingLiveData: LiveData<AppSetting> = MutableLiveData(appSettingManager.appSetting)

    val getNotificationSettingEvent: SharedFlow<NotificationSettingResponse>
        get() = _getNotificationSettingEvent

    val setNotificationSettingEvent: SharedFlow<Unit>
        get() = _setNotificationSettingEvent

    val connectionErrorEvent: SharedFlow<Unit>
        get() = _connectionErrorEvent

    /**
     * Runs on the IO dispatcher as a separate coroutine, and the caller gets no result or error
     * back.
     */
    fun updateXpGoalInStatistics(xp: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            lessonRepository.applyDailyGoal(xp)
        }
    }

    fun getUserInfo(): AccountData? {
        return accountManager.getAccount()
    }

    fun getUserProfile() {
        // Each value the flow emits is posted. postValue delivers on the main thread, and if
        // several values arrive before delivery, only the last one is seen.
        profileRepository.getProfile(needOfflineFirst = true)
            .onEach {
                _userProfile.postValue(it)
            }
            .catch { ex ->
                handleError(ex, subject = "getUserProfile")
            }
            .launchIn(viewModelScope)
    }



    fun getSampleHtml(
        text: String,
        englishFontName: String,
        farsiFontName: String,
        englishFontSize: Float,
        farsiFontSize: Float,
        isFarsi: Boolean,
        normalTextColor: String,
    ): String {
        // If isFarsi is false, the body is just the big tag around the text. If it is true, the
        // text is also wrapped in a paragraph with class translate and id fa, so the Farsi style
        // rules apply to it.
        return "<html><head><style>\n" +
                Utils.getHtmlStyleDeclarationHtmlForLesson() +
                Utils.getHtmlStyle(
                    englishFontName,
                    farsiFontName,
                    englishFontSize,
                    farsiFontSize,
                    1.0f,
                    normalTextColor,
                ) +
                "</style></head><body><big>" +
                ("<p class=\"translate\" id=\"fa\">".takeIf { isFarsi }.orEmpty()) +
                text +
                ("</p>".takeIf { isFarsi }.orEmpty()) + "</big></body></html>"
    }

    fun getNotificationSettingRequest() {
        appRepository.getNotificationSettingRequest()
            .onEach {
                _getNotificationSettingEvent.emit(it)
            }
            .catch {
                // The exception is swallowed and only a Unit event is sent; any values emitted
                // before the failure have already been delivered.
                _connectionErrorEvent.emit(Unit)
            }
            .launchIn(viewModelScope)
    }

    fun setNotificationSettingRequest(
        studentSettingsUpdate: StudentSettingsUpdate
    ) {
        // The mutex serializes writes so only one update request runs at a time.
        viewModelScope.launch {
            // The retry action calls this method again, which launches a new coroutine. That
            // coroutine waits on the same lock until this attempt releases it.
            notificationSettingsWrites.withLock {
                appRepository.setNotificationSettingRequest(studentSettingsUpdate)
                    .catch { ex ->
                        handleError(
                            throwable = ex,
                            subject = "setNotificationSettingRequest",
                            action = { setNotificationSettingRequest(studentSettingsUpdate) }
                        )
                    }
                    .collect {
                        // The emit happens while the lock is held, so a slow collector delays the
                        // next update request.
                        _setNotificationSettingEvent.emit(it)
                    }
            }
        }
    }
}
