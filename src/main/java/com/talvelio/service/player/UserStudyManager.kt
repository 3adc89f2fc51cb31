/*
 * Converts playback ticks into stored study progress and daily experience for one part (pid) on
 * one device (did). Each saveUserActivity call measures the real time since the previous call. It
 * stores the listen ratio, the parent visit time and the player position, then feeds a shared
 * flow. That flow turns the gaps between triggers into experience minutes. Callers must run
 * initialise and then setLastRecordTimeToNow before ticks are recorded; otherwise saveUserActivity
 * returns early. All the mutable fields are shared between these callers and coroutines launched
 * on lifecycleScope.
 */
package com.talvelio.service.player

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.talvelio.App
import com.talvelio.data.entities.ExperienceEntity
import com.talvelio.data.entities.PartStudiesEntity
import com.talvelio.data.entities.UserPartEntity
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.di.databaseManager.AppDatabase
import com.talvelio.tools.di.repositoryManager.AppRepository
import com.talvelio.tools.di.repositoryManager.LessonRepository
import com.talvelio.tools.di.repositoryManager.StatisticsStudyRepository
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Holds per-part timing state between calls, so one instance is reused across parts by calling
 * initialise again.
 */
class UserStudyManager(
    val lifecycleScope: LifecycleCoroutineScope,
    val appLogManager: AppLogManager,
    val appSettingManager: AppSettingManager,
    val appDatabase: AppDatabase,
    val did: Long,
    val statisticsRepository: StatisticsStudyRepository,
    val appRepository: AppRepository,
    val lessonRepository: LessonRepository
) {
    /**
     * Zero means recording has not started; saveUserActivity ignores calls until this holds an
     * elapsedRealtime timestamp.
     */
    internal var lastRecordTime: Long = 0
    /**
     * Once true, every trigger saves experience without waiting for the interval, and saveXp
     * accepts any minute value; only initialise clears it.
     */
    var forceSaveXp = false
    /**
     * Each new saveUserActivity call cancels the previous write job before launching its own.
     */
    private var onSaveUserActivityJob: Job? = null
    var pid: Long? = null
    /**
     * Ensures the parent visit time is written at most once per initialise, after the position
     * threshold is passed.
     */
    private var isLastVisitUpdated = false


    companion object {
        private const val INTERVAL_XP_SAVE_MILLIS: Int = 15000
        private const val DEBOUNCE_XP_SAVE_MILLIS: Long = 30000
        private const val LIMIT_SAVING_DURATION_MINUTE: Int = 1
        /**
         * One minute, 60,000 ms, caps both a storable listen gap and the visit-time threshold.
         */
        private const val LIMIT_SAVING_DURATION_MILLI_SECOND: Int =
            LIMIT_SAVING_DURATION_MINUTE * 60 * 1000
    }

    /**
     * With replay 1 and DROP_OLDEST, tryEmit always succeeds; bursts of triggers collapse instead
     * of suspending the caller.
     */
    private val _xpRecorder = MutableSharedFlow<Unit>(
        replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val xpRecorder = _xpRecorder.asSharedFlow()
    /**
     * -1 marks that no experience window is open.
     */
    private var xpStartRecordMillis: Long = -1

    private var shouldStopAfterPause: Boolean = false
    /**
     * Read once on first use, so later changes to the goal setting are not seen by this instance.
     */
    private val xpGoal: Int by lazy {
        appSettingManager.appSetting.generalAppSetting.xpGoal
    }

    /**
     * Scales wall time into content time; 1,000 ms at speed 1.5 is stored as 1,500 ms.
     */
    var speedScale: Float = 1.0f

    /**
     * Resets lastRecordTime to 0, so no activity is recorded until setLastRecordTimeToNow is
     * called again.
     */
    fun initialise(pid: Long) {
        this.pid = pid
        forceSaveXp = false
        isLastVisitUpdated = false
        shouldStopAfterPause = false
        xpStartRecordMillis = -1
        lastRecordTime = 0
    }

    fun setLastRecordTimeToNow() {
        lastRecordTime = SystemClock.elapsedRealtime()
    }

    /**
     * Triggers pass through the first stage immediately, which saves every >15 s gap. The debounce
     * stage fires only after 30 s with no triggers. For example, a window opened at 0 and a
     * trigger at 16,000 ms saves 16,000/60,000 ≈ 0.267 min and restarts the window.
     */
    init {
        xpRecorder.onEach {
            val currentTimeMillis = SystemClock.elapsedRealtime()

            // The first trigger only opens the window; no experience is credited yet.
            if (xpStartRecordMillis == -1L) {
                xpStartRecordMillis = currentTimeMillis
            } else {
                val diffMilli = currentTimeMillis - xpStartRecordMillis
                if (diffMilli > INTERVAL_XP_SAVE_MILLIS || forceSaveXp) {
                    ZLog.i(
                        "t=" + diffMilli / (60000f) / 2 + ",diffMillis=" + diffMilli + ",  now = " + currentTimeMillis.toString() + ", xpStartRecordMillis= " + xpStartRecordMillis.toString() + " ",
                        tag = "ffsdn323232df"
                    )
                    // Milliseconds become minutes, and saveXp adds the same amount to study time
                    // and experience.
                    saveXp(diffMilli / 60000f)
                    xpStartRecordMillis = currentTimeMillis
                }
            }
        }
            .debounce(DEBOUNCE_XP_SAVE_MILLIS)
            .onEach {
                appLogManager.sendLog(
                    "PlayerService",
                    "save the differences millis from last time until now after 30 seconds no interaction"
                )
                // Example: the last trigger came 10 s into a window and silence followed for 30 s;
                // the gap is 40,000 ms, credited as 40/60/2 ≈ 0.333 min.
                if (xpStartRecordMillis != -1L) {
                    val currentTimeMillis = SystemClock.elapsedRealtime()
                    val diffMilli = currentTimeMillis - xpStartRecordMillis
                    ZLog.i(
                        "t=" + diffMilli / (60000f) / 2 + ",diffMillis=" + diffMilli + ",  now = " + currentTimeMillis.toString() + ", xpStartRecordMillis=" + xpStartRecordMillis.toString() + " ",
                        tag = "ffsdn323232df"
                    )
                    // after an idle period only half of the gap is credited
                    saveXp(diffMilli / 60000f / 2)
                    // Closing the window makes the next trigger start a fresh one instead of
                    // counting the idle time again.
                    xpStartRecordMillis = -1
                }
            }
            .launchIn(lifecycleScope)
    }

    fun trigger() {
        // Emission never blocks, so this is callable from the synchronized saveUserActivity.
        _xpRecorder.tryEmit(Unit)
    }


    /**
     * Precedence is (in 0 to 1 minute) or forced, so out-of-range gaps are only logged unless
     * forceSaveXp is set. The cross-device total is read before this device's row is written, so
     * the goal crossing is detected only on the save that passes it. For example, with goal 10 and
     * prior 9.8, adding 0.3 gives 10.1 and sets the streak flags.
     */
    private fun saveXp(diffMinute: Float) {
        if (diffMinute > 0 && diffMinute < 1 || forceSaveXp) {
            lifecycleScope.launch(Dispatchers.IO) {
                val cal = Calendar.getInstance()
                val isoDateFormat = DateUtilImpl.calendarToIsoDate(cal)
                val prevTotalXp =
                    appDatabase.experienceDao().getSumAllDevicesExperiencesByDay(isoDateFormat)
                val experienceDao = appDatabase.experienceDao()

                val prevDayExperience = experienceDao.get(isoDateFormat, did)
                // This device's row is written with its previous study minutes and experience plus
                // diffMinute.
                val totalTodayDeviceTime = if (prevDayExperience == null) {
                    experienceDao.insert(ExperienceEntity(isoDateFormat, did, diffMinute, diffMinute))
                    diffMinute
                } else {
                    experienceDao.insert(
                        ExperienceEntity(
                            isoDateFormat,
                            did,
                            prevDayExperience.studyTimeMinute + diffMinute,
                            prevDayExperience.xp + diffMinute
                        )
                    )
                    // This is this device's study time only; it drives the notification check
                    // below, separate from the cross-device goal check.
                    diffMinute + prevDayExperience.studyTimeMinute
                }
                val allTodayDevicesXp = (prevTotalXp?.xp ?: 0f) + diffMinute
                if ((prevTotalXp?.xp ?: 0f) < xpGoal && allTodayDevicesXp >= xpGoal) {
                    appSettingManager.appSetting.setUserStreakShowedDate(isoDateFormat)
                    appSettingManager.appSetting.setUserStreakNeedToShow(true)
                    appLogManager.sendLog("saveXp", "congrats~!~!~! user reached its goal of '${xpGoal}' by gaining ${allTodayDevicesXp} xp from listening")
                }
                val statistics = statisticsRepository.getTodayStatistics()

                appLogManager.sendLog(
                    "PlayerService", "saveXp -today total xp changed from '${
                        prevTotalXp?.xp ?: 0f
                    }' to '${(prevTotalXp?.xp ?: 0f) + diffMinute}' by listening '${diffMinute} minutes'"
                )

                // Comparing with App.lastStreakDayReminder skips the notification on a day already
                // reminded.
                if (totalTodayDeviceTime >= statistics.xpGoal && isoDateFormat != App.lastStreakDayReminder) {
                    appRepository.setStreakNotification(true)
                }
            }
        } else {
            appLogManager.sendLog(
                "PlayerService",
                "Danger-> saveXp - not saved a wrong number xp =$diffMinute (minutes)"
            )
        }
    }

    /**
     * Synchronized so overlapping calls cannot both read the same lastRecordTime and count one gap
     * twice.
     */
    @Synchronized
    fun saveUserActivity(
        currentPositionMillis: Long,
        durationMillis: Long
    ) {
        val currentTime = SystemClock.elapsedRealtime()
        // Skips calls before recording starts or when the stored time is ahead of now.
        if (lastRecordTime == 0L || lastRecordTime > currentTime) return
        val elapsedMillis = currentTime - lastRecordTime
        lastRecordTime = currentTime
        // Captures pid so the launched job writes to this call's part even if initialise changes
        // pid meanwhile.
        val jobPid = pid
        onSaveUserActivityJob?.cancel()
        onSaveUserActivityJob = lifecycleScope.launch(Dispatchers.IO) {

            // Gaps of a minute or more are not stored as listening, but visit time and position
            // are still updated. Example: 2,000 ms at speed 1.0 over a 600,000 ms file gives a
            // ratio of about 0.0033.
            if (elapsedMillis < LIMIT_SAVING_DURATION_MILLI_SECOND) {
                Log.i(
                    "ffsdn58d5f0",
                    "pid= $pid" +
                            ",durationMillis=$durationMillis" +
                            ", lastRecorcdTime=${lastRecordTime}" +
                            ", currentTime=$currentTime" +
                            ", elapsedMillis =  $elapsedMillis" +
                            "-currentPositionMillis=$currentPositionMillis"
                )
                // Throws if initialise was never called, because pid is still null.
                savePartStudy(jobPid!!, listen = (elapsedMillis.toDouble() * speedScale), durationMillis)
            } else {
                appLogManager.sendLog("PlayerService", "Danger-> saveListen time - not saved a big number listen time =${elapsedMillis} (Millis)")
            }

            updateLastVisitTime(
                partId = jobPid!!,
                currentPositionMillis,
                durationMillis,
            )
            updateLastPlayerPosition(jobPid!!, currentPositionMillis, durationMillis)
        }
        if (shouldStopAfterPause) {
            forceSaveXp = true
        }
        trigger()
    }

    /**
     * Stores listening as a fraction of the file length rather than raw milliseconds.
     */
    private suspend fun savePartStudy(partId: Long, listen: Double, total: Long) {
        val partStudiesDao = appDatabase.partStudiesDao()
        val entity = partStudiesDao.getByPartId(partId, did)
        if (entity == null) {
            partStudiesDao.insert(
                PartStudiesEntity(
                    partId, did, (listen / total)
                )
            )
        } else {
            partStudiesDao.updateListenTime(partId, did, (listen / total))
        }
    }

    /**
     * Runs as its own collection on lifecycleScope. Errors are swallowed by catch, leaving
     * isLastVisitUpdated false, so a later call tries again.
     */
    private fun updateLastVisitTime(
        partId: Long,
        currentPositionMillis: Long,
        durationMillis: Long
    ) {
        if (!isNeedToUpdateLastVisitTime(currentPositionMillis, durationMillis)) {
            return
        }
        lessonRepository.updateAllParentsVisitTime(partId)
            .onEach {
                isLastVisitUpdated = true
                appLogManager.sendLog("PlayerService", "last Visit of lesson($pid) has updated")
            }
            .catch {}
            .launchIn(lifecycleScope)
    }

    private suspend fun updateLastPlayerPosition(
        pid: Long,
        lppMillis: Long,
        durationMillis: Long
    ) {
        // near the end of the file the position restarts from the beginning
        val lp = when {
            // For a 600,000 ms file the cutoff is 588,000 ms, so a position of 590,000 is saved as
            // 0.
            lppMillis >= durationMillis * 0.98 -> 0.toLong()
            else -> lppMillis
        }
        // An existing row is updated in place so its other fields are kept; only playerPos
        // changes.
        val preData = appDatabase.userPartDataDao().getById(pid)
        if (preData != null) {
            preData.playerPos = (lp)
            appDatabase.userPartDataDao().insert(preData)
        } else {
            appDatabase.userPartDataDao().insert(UserPartEntity(pid, 0, lp))
        }
        appLogManager.sendLog(
            "PlayerService",
            "current position:" + DateUtilImpl.secondToReadableFormatTime(
                false,
                (lp / 1000).toInt(),
                (durationMillis / 1000).toInt()
            ) + " saved as last player position for (pid :$pid)"
        )
    }

    private fun isNeedToUpdateLastVisitTime(
        currentPositionMillis: Long,
        durationMillis: Long
    ): Boolean {
        // The threshold is the smaller of one minute and 5% of the duration. A 600,000 ms file
        // needs 30,000 ms; a 1,800,000 ms file is capped at 60,000 ms.
        val eventTimeToCompleteFile = min(
            LIMIT_SAVING_DURATION_MILLI_SECOND.toFloat(),
            ((5 * durationMillis) / 100f)
        )
        return currentPositionMillis >= eventTimeToCompleteFile && !isLastVisitUpdated
    }

    /**
     * Forces one final save; later calls do nothing until initialise clears forceSaveXp, though
     * other triggers still save immediately meanwhile.
     */
    fun lastTrigger() {
        if (!forceSaveXp) {
            forceSaveXp = true
            trigger()
        }
    }
}
