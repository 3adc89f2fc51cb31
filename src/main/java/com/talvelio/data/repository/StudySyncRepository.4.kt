package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.remote.api.QuestionState
import com.talvelio.service.lessonPlayer.microManagers.MediacastPlaybackSnapshot
import com.talvelio.usecase.accountManager.AccountData
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This file is an excerpt of the StudySyncRepository class. It covers the sync queueing,
 * mediacast playback recording, and activity XP and answer saving parts of the class.
 *
 * Members used here but declared in other parts of the class:
 *
 * internal suspend fun queueActivityAnswers(data: AccountData, submissionId: String, answers: Map<Long, QuestionState>, date: String)
 * companion object (today(), studyDate(time))
 */
@Singleton
class StudySyncRepository @Inject constructor(
    private val database: AppDatabase,
    private val syncDao: StudyProgressDao,
    private val session: AccountSession,
    private val scheduler: ProgressSyncScheduler,
    private val mediacastSync: MediacastSync,
    @param:ApplicationScope private val syncScope: CoroutineScope,
) {
    private var playbackSaveJob: Job? = null

    internal suspend fun enqueueStartupSync(refresh: Boolean) {
        // With refresh, scheduling is launched on syncScope. Otherwise the caller waits for it.
        session.withCurrentAccount(null) { data ->
            if (refresh) {
                enqueuePendingSync(data.uid)
            } else {
                scheduleProgressUpload(data.uid)
            }
        }
    }

    internal fun enqueuePendingSync(accountId: String) {
        syncScope.launch {
            session.withCurrentAccount(accountId) { data ->
                scheduleProgressUpload(data.uid)
            }
        }
    }

    /**
     * Cancellation is rethrown so the coroutine still stops. Any other scheduling failure is only
     * logged, so the caller's local write is never undone or failed by it.
     */
    private suspend fun scheduleProgressUpload(accountId: String, refresh: Boolean = false) {
        try {
            scheduler.enqueue(accountId, refresh)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            SentryLogcatAdapter.w("Sync", "Could not schedule queued study sync", cause)
        }
    }

    suspend fun <T> updateVocabulary(
        accountUid: String? = null,
        scheduleSync: Boolean = true,
        change: suspend () -> T,
    ): T = session.withAccount { data ->
        change().also { if (scheduleSync) scheduleProgressUpload(accountUid ?: data.uid) }
    }

    internal suspend fun mediacastResume(selection: LessonSelection): MediacastResume {
        // Wait for any in-flight playback save so the stored position is current.
        synchronized(this) { playbackSaveJob }?.join()
        // This stays the default MediacastResume when the block below does not run.
        var resume = MediacastResume()
        session.withCurrentAccount(selection.accountUid) {
            val progress = mediacastSync.get(selection.accountUid, selection.mediaId)
            val sessionEntity = syncDao.getSession(selection.accountUid, selection.sessionId)
            // The synced progress is tried first, then the stored player position, then 0.
            val position = progress?.positionMillis
                ?: database.userPartDataDao().getById(selection.sessionPartId)?.playerPos
                ?: 0L
            resume = MediacastResume(
                positionMillis = position,
                listenDurationMillis = progress?.listenMillis ?: 0L,
                passedTimes = sessionEntity?.passedTimes ?: 0,
                accuracyPercent = sessionEntity?.accuracy ?: 0,
            )
        }
        return resume
    }

    @Synchronized
    internal fun recordMediacastPlayback(
        selection: LessonSelection,
        snapshot: MediacastPlaybackSnapshot,
        pendingXpSave: Job? = null,
    ): Job {
        // The date is taken at call time, so a delayed save is still counted on the day playback
        // was recorded.
        val date = today()
        // The @Synchronized lock makes reading the previous job and storing the new one one step,
        // so saves chain in call order.
        val previousSave = playbackSaveJob
        val saveJob = syncScope.launch {
            // Run after the previous playback save and any pending XP write.
            previousSave?.join()
            pendingXpSave?.join()
            session.withCurrentAccount(selection.accountUid) { data ->
                queueMediacastPlayback(
                    data = data,
                    selection = selection,
                    date = date,
                    snapshot = snapshot,
                )
            }
            // An upload is only scheduled when some listening time was recorded.
            if (snapshot.listenedDurationMillis > 0L) {
                scheduleProgressUpload(selection.accountUid)
            }
        }
        playbackSaveJob = saveJob
        return saveJob
    }

    internal suspend fun queueMediacastPlayback(
        data: AccountData,
        selection: LessonSelection,
        date: String,
        snapshot: MediacastPlaybackSnapshot,
    ) {
        database.withTransaction {
            mediacastSync.queuePlayback(
                account = data,
                lesson = selection,
                localDate = date,
                snapshot = snapshot,
            )
        }
    }

    fun onPlaybackCompleted(
        partId: Long,
        did: Long,
        durationMillis: Long,
        pendingXpSave: Job? = null,
    ): Job? {
        // A part id with no session records nothing.
        val sessionId = ContentPartIds.sessionId(partId) ?: return null
        // A zero or negative duration records nothing and returns no job.
        if (durationMillis <= 0L) return null
        val date = today()
        // Rounds to whole minutes with at least 1. For example, 90_000 ms becomes 2 and 20_000 ms
        // becomes 0, which is raised to 1.
        val minutes = (durationMillis / 60_000.0)
            .roundToInt()
            .coerceAtLeast(1)
        return syncScope.launch {
            // Let a pending XP write finish first.
            pendingXpSave?.join()
            session.withCurrentAccount(null) { data ->
                database.withTransaction {
                    syncDao.addFinalMinutesAndMarkCompleted(
                        accountId = data.uid,
                        sessionId = sessionId,
                        did = did,
                        localDate = date,
                        minutes = minutes,
                        updatedAt = System.currentTimeMillis(),
                    )
                }
                // This is scheduled only after the transaction has committed.
                scheduleProgressUpload(data.uid)
            }
        }
    }

    suspend fun activityXpMultiplier(
        selection: InteractiveSelection,
    ): Float = sessionXpMultiplier(selection.accountUid, selection.sessionId)

    /** Same multiplier as [activityXpMultiplier], keyed by account and session id. */
    suspend fun aiSessionXpMultiplier(accountUid: String, sessionId: Long): Float =
        sessionXpMultiplier(accountUid, sessionId)

    private suspend fun sessionXpMultiplier(accountUid: String, sessionId: Long): Float =
        session.withAccount {
            val previousPasses = syncDao.getSession(accountUid, sessionId)?.passedTimes ?: 0
            // The XP multiplier halves with each earlier pass. For example, 0 passes give 1.0, 1
            // pass gives 0.5 and 3 passes give 0.125.
            1f / 2f.pow(previousPasses)
        }

    internal suspend fun saveActivityAnswers(
        selection: InteractiveSelection,
        submissionId: String,
        answers: Map<Long, QuestionState>,
        checkedAt: Long,
    ) {
        // Empty answers queue nothing and schedule no sync.
        if (answers.isEmpty()) return
        session.withAccount(selection.accountUid) { data ->
            queueActivityAnswers(
                data = data,
                submissionId = submissionId,
                answers = answers,
                date = studyDate(checkedAt),
            )
        }
        enqueuePendingSync(selection.accountUid)
    }
}
