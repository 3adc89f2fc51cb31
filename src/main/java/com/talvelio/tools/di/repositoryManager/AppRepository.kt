/*
 * Runs a self-rescheduling background loop that decides whether to schedule a daily streak
 * reminder, and exposes network and database operations as cold flows that run on Dispatchers.IO.
 * The loop starts in init, and every five minutes calls checkScheduleStreakTime. That method reads
 * home statistics and calls setStreakNotification. setStreakNotification then picks either the
 * user's usual usage time from the usage logs or the configured time, and turns it into a delay in
 * seconds for setStreakNotificationRequest. isRunningStreakCheck and streakJob are the shared
 * state that keep checks and loop iterations from piling up.
 */
package com.talvelio.tools.di.repositoryManager

import android.util.Log
import com.talvelio.App
import com.talvelio.data.entities.DefinitionEntity
import com.talvelio.data.entities.VersionEntity
import com.talvelio.data.requests.FcmTokenRequest
import com.talvelio.data.requests.NotificationPutRequest
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.di.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.tools.di.appCrashlyticsManager.AppCrashlyticsManager
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog
import io.sentry.Sentry
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AppRepository(
    private val appSettingManager: AppSettingManager,
    private val appAnalyticsEvent: AppAnalyticsManager,
    private val appCrashlyticsManager: AppCrashlyticsManager,
    private val statisticsStudyRepository: StatisticsStudyRepository
) : BaseRepository() {

    /**
     * Set at the start of a check and cleared when the statistics flow emits, when it fails, or
     * when today's reminder date already matches, so a check that is still running makes later
     * calls return at once.
     */
    var isRunningStreakCheck = false

    @Volatile
    private var streakJob: Job? = null

    init {
        // The loop begins as soon as the repository is constructed, with no separate start call
        // needed.
        startCheckStreakPeriodically()
    }

    @Synchronized
    private fun startCheckStreakPeriodically() {
        // When this is reached from inside the loop, the job cancelled here is the one that is
        // finishing; the next launch has no parent in GlobalScope, so it is not cancelled with it.
        streakJob?.cancel() // Cancel any existing job to prevent multiple coroutines from running

        streakJob = GlobalScope.launch(Dispatchers.IO) {
            Log.i("ffsdn54s2s13e", "startCheckStreakPeriodically - wait ${INTERVAL_DEFAULT_MILLIS_STREAK} ms")

            // The delay comes first, so the first check runs 300000 ms after construction rather
            // than immediately.
            delay(INTERVAL_DEFAULT_MILLIS_STREAK) // Wait for the interval
            checkScheduleStreakTime() // Perform the streak check

            // Each iteration launches a fresh coroutine instead of looping, so the call stack does
            // not grow.
            startCheckStreakPeriodically() // Immediately re-launch as this coroutine ends
        }
    }

    fun checkScheduleStreakTime(){
        if(!isRunningStreakCheck) {
            isRunningStreakCheck = true
            val targetTime = getStreakTargetTime()
            val targetHour = targetTime.first
            val targetMinute = targetTime.second
            // Comparing ISO dates limits the statistics query to days whose reminder date differs
            // from App.lastStreakDayReminder.
            if (DateUtilImpl.getTodayIsoDate() != App.lastStreakDayReminder) {
                statisticsStudyRepository.getHomeStatisticsData().onEach { data ->
                    if (data.isStreakBreaking()) {
                        // Despite the name this is minutes since midnight, for example 14:30 gives
                        // 14 * 60 + 30 = 870.
                        val currentTimeInSeconds = Calendar.getInstance().run {
                            get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)
                        }
                        val targetTimeInSeconds = (targetHour * 60) + targetMinute
                        // With a target of 21:00 (1260) and a current time of 870, a reminder is
                        // set for today; once the target time has passed, nothing is scheduled.
                        if (targetTimeInSeconds > currentTimeInSeconds) {
                            setStreakNotification(skipToday = false)
                        }
                    } else if (data.isReachedGoal()) {
                        // When the goal is already reached, skipToday = true is passed through to
                        // getRemainSecondsFromNowToTarget.
                        setStreakNotification(skipToday = true)
                    }

                    // The flag is cleared after each emitted statistics item, not only once the
                    // flow completes.
                    isRunningStreakCheck = false
                }.catch {
                    Sentry.captureException(it)
                    isRunningStreakCheck = false
                }.launchIn(GlobalScope)
            }else{
                isRunningStreakCheck = false
            }
        }
    }

    /**
     * Records the open in analytics and then sends the PUT request; a null id or deep link becomes
     * the text "null", and the opened flag is always the inverse of isDismiss.
     */
    fun informClickOnNotification(notificationIdServerSide: String?, deepLink: String?, isDismiss: Boolean, titleNotification:String) {
        flow {
            appAnalyticsEvent.notificationOpenEvent(titleNotification,deepLink.toString(), notificationIdServerSide.toString())

            getRetrofitService().notificationsPutRequest(
                NotificationPutRequest(notificationIdServerSide.toString(), isDismiss, !isDismiss)
            )

            emit(Unit)
        }.flowOn(Dispatchers.IO)
            .onEach {
                // Builds a second request object only to log what was sent.
                ZLog.i(
                    "~!~!~!~=>${NotificationPutRequest(notificationIdServerSide.toString(), isDismiss, !isDismiss)}",
                    tag = "ffsdnad3d"
                )
            }
            .catch {
                // Failures are reported and swallowed, so the caller sees no error.
                appCrashlyticsManager.captureMessage(it, "informClickOnNotification failed")
            }
            .launchIn(GlobalScope)
    }

    /**
     * The default 18 * 3600 = 64800 seconds stands for 18:00. Each usage log timestamp is reduced
     * to milliseconds of its day before the usual time is computed.
     */
    fun getUsualTimeOfUsingAppFormatted(defaultDayTimeInSeconds: Int = 18 * 3600, offsetHours: Int = 0): Flow<String> {
        return flow {
            val usageLogsMillis =
                getAppDatabase().appUsageLogDao().getAllItems().map { DateUtilImpl.getMillisOfDay(it.timestamp) }
            ZLog.i("usageLogsMillis=>$usageLogsMillis", tag = "ffsdn4fsdf")
            // Computes the same formatted time a second time, only for logging.
            ZLog.i(
                "getFormattedTime=>${
                    DateUtilImpl.getFormattedTime(
                        DateUtilImpl.getUsualTimeOfUsingAppInSeconds(
                            usageLogsMillis,
                            true,
                            defaultDayTimeInSeconds,
                            offsetHours
                        )
                    )
                }", tag = "ffsdn4fsdf"
            )
            val formattedTime = DateUtilImpl.getFormattedTime(
                DateUtilImpl.getUsualTimeOfUsingAppInSeconds(
                    usageLogsMillis,
                    true,
                    defaultDayTimeInSeconds,
                    offsetHours
                )
            )
            emit(formattedTime)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Schedules the streak reminder at the user's usual time of using the app.
     */
    private fun setAutomateStreakNotification(skipToday: Boolean) {
        // The formatted time string is split back into hour and minute, so it must stay in a
        // format that splitTimeOrDefaultToHourMinute accepts.
        getUsualTimeOfUsingAppFormatted()
            .onEach {
                val timeParts = DateUtilImpl.splitTimeOrDefaultToHourMinute(it)
                val targetHour = timeParts.first
                val targetMinute = timeParts.second
                // The gap from now to the target time in seconds, with skipToday forwarded
                // unchanged.
                val deltaSecond =
                    DateUtilImpl.getRemainSecondsFromNowToTarget(
                        targetHour,
                        targetMinute,
                        skipToday
                    )

                getAppLogManager()
                    .sendLog(
                        "streak",
                        "set AutomateTime Streak Notification " +
                                "at ($targetHour:$targetMinute), " +
                                "deltaSecond=$deltaSecond"
                    )

                setStreakNotificationRequest(deltaSeconds = deltaSecond)
            }.catch {
                Sentry.captureException(it)
            }.launchIn(GlobalScope)
    }

    /**
     * Parses the streakNotificationTime setting into an (hour, minute) pair.
     */
    private fun getStreakTargetTime(): Pair<Int, Int> {
        val streakNotificationTime =
            appSettingManager.appSetting.notificationSetting.streakNotificationTime
        val timeParts =
            DateUtilImpl.splitTimeOrDefaultToHourMinute(streakNotificationTime)
        return timeParts
    }

    /**
     * Any exception while parsing the manual time or scheduling it falls back to the automatic
     * usual-time path.
     */
    private fun setManualStreakNotification(skipToday: Boolean) {
        try {
            val targetTime = getStreakTargetTime()
            val targetHour = targetTime.first
            val targetMinute = targetTime.second

            val deltaSecond =
                DateUtilImpl.getRemainSecondsFromNowToTarget(
                    targetHour,
                    targetMinute,
                    skipToday
                )

            getAppLogManager()
                .sendLog(
                    "streak",
                    "set ManualTime Streak Notification " +
                            "at ($targetHour:$targetMinute), " +
                            "deltaSecond=$deltaSecond"
                )

            setStreakNotificationRequest(deltaSeconds = deltaSecond)

        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.captureException(e)

            getAppLogManager()
                .sendLog(
                    "streak",
                    "failed to set ManualTime Streak Notification " +
                            "at (${appSettingManager.appSetting.notificationSetting.streakNotificationTime}), " +
                            "so let to set it based on AutomateTime..."
                )
            setAutomateStreakNotification(skipToday)
        }
    }

    fun setStreakNotification(skipToday: Boolean) {
        // The streakNotificationAutoTime setting alone chooses between the usual-time path and the
        // configured-time path.
        if (appSettingManager.appSetting.notificationSetting.streakNotificationAutoTime) {
            setAutomateStreakNotification(skipToday)
        } else {
            setManualStreakNotification(skipToday)
        }
    }

    private fun setStreakNotificationRequest(
        id: String = "streak",
        deltaSeconds: Long
    ) {
    }

    /**
     * Like the other flow builders here, nothing is sent until the flow is collected.
     */
    fun getUserNotificationRequest() = flow {
        emit(getRetrofitService().notificationsRequest())
    }.flowOn(Dispatchers.IO)

    fun setFcmTokenRequest(fcmToken: String) = flow {
        getRetrofitService().setFcmToken(FcmTokenRequest(fcmToken, ""))
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    fun versionCheckRequest() = flow {
        emit(getRetrofitService().versionCheckRequest())
    }.flowOn(Dispatchers.IO)

    /**
     * Uploads the zip as a multipart part named "uploaded_file", keeping the file's own name, and
     * emits the raw server response.
     */
    fun migrationRequest(fcmToken: String, zipFile: File) = flow {
        val filePart = MultipartBody.Part.createFormData(
            "uploaded_file",
            zipFile.name, RequestBody.create(
                MediaType.parse("multipart/form-data"),
                zipFile
            )
        )
        val response = getRetrofitService().migrationRequest(fcmToken, filePart)
        getAppLogManager().sendLog(response.toString(), "zipFile just sent to server")
        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * Emits progress values 20, 80 and 100. The stored "word" version, or 0 when no row exists,
     * tells the server which words are still needed.
     */
    fun getRequiredWordsRequest() = flow {
        val versionEntity = getAppDatabase().versionDao().getByTitle("word")
        var currentVersion = 0
        if (versionEntity != null) {
            currentVersion = versionEntity.version
        }

        emit(20)
        getAppLogManager().sendLog(
            "AppRequiredWords",
            "start call get Required Words Requests"
        )

        val response = getRetrofitService().wordsRequest(currentVersion)
        getAppLogManager().sendLog(
            "AppRequiredData",
            "receive wordsRequest response, includes ${response.words.size} words"
        )
        if (response.words.isNotEmpty()) {
            getAppLogManager().sendLog("AppRequiredWords", "start inserting words to DB")
            getAppDatabase().wordDao().insertAll(response.words)
            getAppLogManager().sendLog("AppRequiredWords", "finish inserting words to DB")
        }
        emit(80)

        // The version is saved only after the words are inserted, so a failed insert leaves the
        // old version for the next request to start from.
        getAppDatabase().versionDao().insert(VersionEntity("word", response.version))
        emit(100)
    }.flowOn(Dispatchers.IO)

    /**
     * The server is cleared first; if that call throws, the local tables and settings are left
     * untouched.
     */
    fun clearDataRequest() = flow {
        getRetrofitService().clearDataRequest()
        getAppDatabase().clearAllTables()
        appSettingManager.deleteAllSetting()
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    suspend fun isWordsExist(): Boolean {
        // Returns true only when the word count is non-zero, for example 0 gives false.
        return (getAppDatabase().wordDao().getTotalCount() == 0) != true
    }

    fun getAllDefinitions(): Flow<List<DefinitionEntity>> {
        // This log runs when the flow is created, while the logs inside run only on collection.
        ZLog.i("getAllDefinitions - start", tag = "zzzzzzz")

        return flow {
            ZLog.i("getAllDefinitions calling", tag = "zzzzzzz")
            val response = getRetrofitService().getAllDefinitions()

            ZLog.i("getAllDefinitions - data received: ${response.items.size}", tag = "zzzzzzz")
            val items = response.items

            // Inserts the definitions one at a time, then emits the full server list.
            items.forEach { definitionEntity ->
                getAppDatabase().definitionDao().insert(definitionEntity)
            }

            ZLog.i("getAllDefinitions - added to local db", tag = "zzzzzzz")
            emit(items)
        }.flowOn(Dispatchers.IO)
    }

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms between streak checks.
         */
        private const val INTERVAL_DEFAULT_MILLIS_STREAK = 5 * 60 * 1000L
    }
}
