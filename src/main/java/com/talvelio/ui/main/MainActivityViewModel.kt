/*
 * Records app usage sessions in a local log table and publishes a notification count for the UI.
 * logUserActivity works on the IO dispatcher: it reads the newest log row, adds a new timestamp
 * when none exists or enough time has passed, then trims the table. getNotificationCount wraps one
 * repository call in a flow, pushes the result into a replaying shared flow and reports failures
 * as a toast. The pronunciation player is built on first access, so field injection must be
 * finished before then.
 */
package com.talvelio.ui.main

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.repository.HomeRepository
import com.talvelio.data.repository.StatisticsStudyRepository
import com.talvelio.data.source.local.entities.AppUsageLogEntity
import com.talvelio.di.assistedFactory.PronunciationFactory
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.emitInScope
import com.talvelio.tools.utils.player.PronunciationPlayer
import com.talvelio.usecase.ImageLoaderManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.downloadManager.DownloadManager
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class MainActivityViewModel @Inject constructor(
    val statisticsStudyRepository: StatisticsStudyRepository,
    val downloadManager: DownloadManager,
    val appSettingManager: AppSettingManager,
    private val homeRepository: HomeRepository
) : BaseViewModel() {

    @Inject
    lateinit var pronunciationFactory: PronunciationFactory

    // Injected after pronunciationFactory, the order of the checked-in view-model factory.
    @Inject
    lateinit var imageLoader: ImageLoaderManager
    /**
     * Created once on first access, so the default pronunciation is read at that moment and later
     * setting changes do not reach this player; touching it before pronunciationFactory is
     * injected throws.
     */
    val pronunciationPlayer: PronunciationPlayer by lazy {
        pronunciationFactory.createPronunciationPlayer(
            viewModelScope,
            appSettingManager.appSetting.leitnerSetting.defaultPronunciation
        )
    }

    private val minMinutesBetweenSessions = 180
    private val maxItemsInDatabase = 20

    /**
     * Replay of 1 lets a collector that subscribes after the count arrives still receive the
     * latest value.
     */
    private val _notificationCountEvent: MutableSharedFlow<Int> =
        MutableSharedFlow(1, 0, BufferOverflow.SUSPEND)
    val notificationCountEvent: SharedFlow<Int> = _notificationCountEvent

    fun logUserActivity() {
        viewModelScope.launch(Dispatchers.IO) {
            val last = appDatabase.appUsageLogDao().getLastItem()
            if (last == null) appDatabase.appUsageLogDao()
                .insertItem(AppUsageLogEntity(System.currentTimeMillis()))
            else {
                val currentDate = Date(System.currentTimeMillis())
                val oldDate = Date(last.timestamp)
                val diff = currentDate.time - oldDate.time
                // Whole minutes, truncated: last entry at 10:00 and now 12:59 gives 179, so
                // nothing is inserted; at 13:00 it gives 180 and a row is added. A clock set
                // backwards gives a negative value and no insert.
                val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                if (diffMinutes >= minMinutesBetweenSessions)
                    appDatabase.appUsageLogDao()
                        .insertItem(AppUsageLogEntity(System.currentTimeMillis()))
            }
            // Runs after both branches, with the limit of 20.
            appDatabase.appUsageLogDao().truncateOldItems(maxItemsInDatabase)
        }
    }

    fun getNotificationCount() {
        flow {
            emit(homeRepository.notificationCount())
        }
            .onEach {
                _notificationCountEvent.emitInScope(it, viewModelScope)
            }
            .catch {
                // Placed after onEach so failures while emitting are caught too, since catch only
                // sees upstream exceptions.
                handleError(it, subject = "getNotificationCount", visualise = ErrorVisualiseTypesEnum.TOAST)
            }
            .launchIn(viewModelScope)
    }
}
