/*
 * Tracks listening time for one part (pid) and turns it into XP and per-part study records. After
 * initialise and setLastRecordTimeToNow, each saveUserActivity call measures the time since the
 * previous call and queues chained IO writes for listen time, last visit and player position. It
 * then signals a shared flow whose first stage saves XP once an open span passes 15 s, and whose
 * debounced stage saves a halved remainder after 30 s without signals. A generation counter,
 * bumped by initialise and finishPlaybackXp, makes the flow ignore signals from an earlier part or
 * a finished session. finishPlaybackXpOnStop flushes the remaining span and calls
 * onXpFlushedOnExit after the queued XP writes.
 */
package com.talvelio.service.lessonPlayer.microManagers

import android.os.SystemClock

import androidx.lifecycle.LifecycleCoroutineScope

import com.talvelio.data.repository.AppRepository
import com.talvelio.data.repository.AuthenticationRepository
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.repository.StatisticsStudyRepository
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartStudiesEntity
import com.talvelio.data.source.local.entities.UserPartEntity
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.appSettingManager.AppSettingManager

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class UserStudyManager(
    val lifecycleScope: LifecycleCoroutineScope,
    val appSettingManager: AppSettingManager,
    val appDatabase: AppDatabase,
    val did: Long,
    val statisticsRepository: StatisticsStudyRepository,
    val appRepository: AppRepository,
    val lessonRepository: LessonRepository,
    val authenticationRepository: AuthenticationRepository,
    private val onXpFlushedOnExit: () -> Unit,
    private val onPlaybackXp: (Float) -> Unit,
) {
    /** اگه هر زمانی که تایم توی این مقدار کمتر شد باید زمان هایی که تا قبل فیلتر پلیبک بوده حتما ذخیره شن سو true میبشه. */
    internal var forceSaveXp = false
    /**
     * Set once the parents' visit time has been updated for the current pid, so later activity
     * saves skip it. Reset by initialise.
     */
    private var isLastVisitUpdated = false

    /**
     * Start of the XP span not yet saved, on the elapsedRealtime clock. -1 means no span is open.
     */
    private var xpStartRecordMillis = -1L
    /**
     * Time of the last triggerXpRecorder call. finishPlaybackXpOnStop uses it as a possible end
     * time.
     */
    private var lastXpSignalMillis = -1L
    /**
     * While true, triggerXpRecorder does nothing, until setLastRecordTimeToNow clears the flag.
     */
    private var playbackCompleted = false

    /**
     * Last XP write job. Each new write joins the previous one, so recordStudyXp calls run in
     * launch order.
     */
    private var xpSaveJob: Job? = null

    var pid: Long? = null
    private var speedScale: Float = 1f

    /**
     * One slot with DROP_OLDEST makes tryEmit always succeed and keeps only the newest generation.
     */
    private val _xpRecorder = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Values emitted with an older number are ignored by both flow stages, so a debounced signal
     * that arrives late cannot save XP for a finished or replaced part.
     */
    private var xpRecordingGeneration = 0
    private val xpRecorder = _xpRecorder.asSharedFlow()

    /**
     * Nothing here sets it to true. Only initialise resets it.
     */
    private var shouldStopAfterPause = false

    companion object {
        private const val DEBOUNCE_XP_SAVE_MILLIS = 30_000L
        private const val LIMIT_SAVING_DURATION_MILLI_SECOND = 60_000
        /**
         * Integer division gives 60000 / 60000 = 1, so a save without force accepts only spans
         * under one minute.
         */
        private const val LIMIT_SAVING_DURATION_MINUTE = LIMIT_SAVING_DURATION_MILLI_SECOND / 60_000
        private const val INTERVAL_XP_SAVE_MILLIS = 15_000
    }

    var onSaveUserActivityJob: Job? = null
    /**
     * 0 means timing has not started, and saveUserActivity returns early until
     * setLastRecordTimeToNow runs.
     */
    private var lastRecordTime = 0L
    var playCount = 0

    init {
        xpRecorder
            .onEach { generation ->
                synchronized(this@UserStudyManager) {
                    if (generation == xpRecordingGeneration) {
                        // توجه: برای همگام سازی بهتر و همینجور با در نظر گرفتن آف لاین بودن هم، بهتره که به جای سیستم تایم تایم سرور رو استفاده کنیم.
                        val now = SystemClock.elapsedRealtime()
                        // The first signal of a span only opens it; nothing is saved yet.
                        if (xpStartRecordMillis == -1L) {
                            xpStartRecordMillis = now
                        } else {
                            val diffMillis = now - xpStartRecordMillis
                            // اگر اختلاف موجود برای ساخت xp که در اینجا xp = minutes هست، بالاتر از 15s بود یا اگر در لحظه فورس سیو خواسته شد اون رو انجام بده و شروع مجدد محاسبه رو هم انجام بده.
                            if (diffMillis > INTERVAL_XP_SAVE_MILLIS || forceSaveXp) {
                                val t = diffMillis / 60000f
                                ZLog.i("t=${t / 2},diffMillis=${diffMillis}" +
                                        ",  now = ${now}, " +
                                        "xpStartRecordMillis= ${xpStartRecordMillis} ",
                                    tag = "ffsdn323232df")
                                saveXp(t)

                                xpStartRecordMillis = now
                            }
                        }
                    }
                }
            }
            .debounce(DEBOUNCE_XP_SAVE_MILLIS)
            .onEach { generation ->
                synchronized(this@UserStudyManager) {
                    // Runs only after 30 s pass without a new signal.
                    if (generation == xpRecordingGeneration && xpStartRecordMillis != -1L) {
                        val now = SystemClock.elapsedRealtime()
                        val diffMillis = now - xpStartRecordMillis
                        // Example: 40,000 ms gives 0.667 minutes, halved to 0.333.
                        val t = ((diffMillis / 60000f) / 2)
                        ZLog.i("t=${t},diffMillis=${diffMillis}" +
                                ",  now = ${now}, " +
                                "xpStartRecordMillis=${xpStartRecordMillis} ",
                            tag = "ffsdn323232df")
                        saveXp(t)
                        // Closes the span, so the next signal or setLastRecordTimeToNow opens a
                        // new one.
                        xpStartRecordMillis = -1L
                    }
                }
            }
            .launchIn(lifecycleScope)

    }

    // module common functions
    @Synchronized
    fun initialise(pid: Long) {
        this.pid = pid
        // Invalidates pending signals from the previous part.
        xpRecordingGeneration += 1
        playbackCompleted = false
        forceSaveXp = false
        isLastVisitUpdated = false
        shouldStopAfterPause = false
        xpStartRecordMillis = -1L
        lastXpSignalMillis = -1L
        lastRecordTime = 0L
        playCount = 0
    }

    @Synchronized
    fun setForceSaveXp(forceSaveXp: Boolean) {
        this.forceSaveXp = forceSaveXp
    }

    fun setSpeedScale(speedScale: Float) {
        this.speedScale = speedScale
    }

    @Synchronized
    fun setLastRecordTimeToNow() {
        lastRecordTime = SystemClock.elapsedRealtime()
        if (playbackCompleted) {
            // A new session after completion starts unforced.
            forceSaveXp = false
        }
        playbackCompleted = false
        if (xpStartRecordMillis == -1L) {
            xpStartRecordMillis = lastRecordTime
        }
    }

    @Synchronized
    fun triggerXpRecorder() {
        if (playbackCompleted) return
        lastXpSignalMillis = SystemClock.elapsedRealtime()
        _xpRecorder.tryEmit(xpRecordingGeneration)
    }

    @Synchronized
    fun finishPlaybackXp(endMillis: Long = SystemClock.elapsedRealtime()): Job? {
        // Repeated calls only return the current XP job.
        if (!playbackCompleted) {
            playbackCompleted = true
            // Drops any pending debounced signal, so the span is not saved twice.
            xpRecordingGeneration += 1
            if (xpStartRecordMillis != -1L) {
                val diffMillis = endMillis - xpStartRecordMillis
                xpStartRecordMillis = -1L
                if (diffMillis > 0L) {
                    // force bypasses the one-minute limit, so 150,000 ms is recorded in full as
                    // 2.5 minutes.
                    saveXp(diffMillis / 60_000f, force = true)
                }
            }
        }

        // May be null if no XP write was ever launched, or an earlier write that is already
        // complete.
        val currentSave = xpSaveJob
        return currentSave
    }

    @Synchronized
    fun finishPlaybackXpOnStop() {
        if (playbackCompleted) return

        // The end is the later of the last activity record and the last signal, not the current
        // time, so a gap after the last progress update is not counted.
        val stopMillis = maxOf(lastRecordTime, lastXpSignalMillis)
        val save = finishPlaybackXp(stopMillis)
        if (save == null) {
            onXpFlushedOnExit()
        } else {
            // invokeOnCompletion also fires if the write fails or is cancelled, so the exit
            // callback still runs.
            save.invokeOnCompletion {
                onXpFlushedOnExit()
            }
        }
    }

    private fun saveXp(diffMinute: Float, force: Boolean = forceSaveXp) {
        if ((diffMinute > 0 && diffMinute < LIMIT_SAVING_DURATION_MINUTE) || force) {
            // The callback never sees a negative value, although recordStudyXp receives diffMinute
            // unclamped.
            onPlaybackXp(diffMinute.coerceAtLeast(0f))
            val previousSave = xpSaveJob
            // GlobalScope keeps the write running after lifecycleScope ends, for example on exit.
            xpSaveJob = GlobalScope.launch(Dispatchers.IO) {
                previousSave?.join()
                statisticsRepository.recordStudyXp(did, diffMinute, diffMinute)
            }
        }
    }

    @Synchronized
    fun saveUserActivity(
        currentPositionMillis: Long,
        durationMillis: Long,
    ) {
        val pid = pid ?: return

        val previousSave = onSaveUserActivityJob
        val now = SystemClock.elapsedRealtime()
        // Skips the call if timing has not started or the stored time lies ahead of now.
        if (lastRecordTime == 0L || lastRecordTime > now) return
        val diffMillis = now - lastRecordTime
        // Advancing the mark here means each interval is counted once.
        lastRecordTime = now

        onSaveUserActivityJob = lifecycleScope.launch(Dispatchers.IO) {
            // Keeps the database writes of successive calls in call order.
            previousSave?.join()

            // A gap of a minute or more adds no listen time, but the visit time and position are
            // still updated.
            if (diffMillis < LIMIT_SAVING_DURATION_MILLI_SECOND) {
                savePartStudy(
                    pid,
                    listenTimeInMillis = speedScale.toDouble() * diffMillis,
                    durationMillis = durationMillis
                )
            }

            updateLastVisitTime(pid, currentPositionMillis, durationMillis)
            updateLastPlayerPosition(pid, currentPositionMillis, durationMillis)
        }

        if (shouldStopAfterPause) forceSaveXp = true
        triggerXpRecorder()
    }

    private suspend fun savePartStudy(
        pid: Long,
        listenTimeInMillis: Double,
        durationMillis: Long
    ) {
        // Avoids dividing by zero when computing the ratio below.
        if (durationMillis <= 0L) return

        appDatabase.partStudiesDao().let {
            // Ensures a row exists so the update below has a target.
            it.insertMissing(
                listOf(
                    PartStudiesEntity(
                        pid = pid,
                        did = did,
                        countTime = 0.0,
                    )
                )
            )

            it.updateListenTime(
                partId = pid,
                did = did,
                timeValue = listenTimeInMillis / durationMillis
            )
        }
    }

    private fun updateLastVisitTime(pid: Long, lppMillis: Long, durationMillis: Long) {
        // Reverts an unnecessary call to update the last visit time.
        if (!isNeedToUpdateLastVisitTime(lppMillis, durationMillis)) return

        lessonRepository.updateAllParentsVisitTime(pid)
            .onEach {
                // The flow may finish after initialise has switched to another part, so the flag
                // is set only if this pid is still current.
                if (this@UserStudyManager.pid != null && this@UserStudyManager.pid == pid)
                    isLastVisitUpdated = true
            }
            .catch { }
            .launchIn(lifecycleScope)
    }

    private suspend fun updateLastPlayerPosition(pid: Long, lppMillis: Long, durationMillis: Long) {
        // If you reach 98% of the duration, set the position to zero so that when you log in
        // to the end of the file again, you will return to the beginning of the file again.
        val lppMillis = if (lppMillis < durationMillis * .98) lppMillis else 0L

        // Updates the existing row's position, or inserts a new entity when none exists.
        appDatabase.userPartDataDao().getById(pid)?.let {
            it.playerPos = lppMillis
            appDatabase.userPartDataDao().insert(it)
        } ?: appDatabase.userPartDataDao().insert(
            UserPartEntity(pid, 0L, lppMillis))
    }

    // private common functions
    private fun isNeedToUpdateLastVisitTime(
        lppMillis: Long,
        durationMillis: Long
    ): Boolean {
        // The threshold is 5% of the duration, capped at 60 s. 600,000 ms gives 30,000 ms;
        // 1,800,000 ms gives 90,000 ms, capped to 60,000 ms.
        val passedTime = min(60_000f, ((5f * durationMillis) / 100f))
        return lppMillis >= passedTime && !isLastVisitUpdated
    }

    @Synchronized
    fun lastTriggerXpRecorder() {
        // Only the first call while unforced sends a forced signal; further calls do nothing until
        // the flag is cleared.
        if (!forceSaveXp) {
            forceSaveXp = true
            triggerXpRecorder()
        }
    }

}
