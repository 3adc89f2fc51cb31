/*
 * Keeps an account's study progress in the local Room database and the server in step, and records
 * new local progress for later upload. Local recorders write rows in transactions, then ask the
 * scheduler for an upload. Every sync path runs through syncAccount under progressLock.
 * exchangeProgress then picks one of three moves: a full reconcile at version -1, a course-only
 * round trip, or a batched upload of pending progress. Each batch flags its rows as uploading,
 * sends them through the pacing gate and applies the reply in one transaction. Playback saves are
 * chained through playbackSaveJob, so each one runs after the one before it.
 */
package com.talvelio.data.repository

import android.os.SystemClock
import android.util.Log
import androidx.room.withTransaction
import com.google.gson.Gson
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.entities.ActivityAnswerEntity
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.data.source.local.entities.LessonCompletionEntity
import com.talvelio.data.source.local.entities.LexemeExampleEntity
import com.talvelio.data.source.local.entities.MediacastProgressEntity
import com.talvelio.data.source.local.entities.PartStudiesEntity
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.FinishedLesson
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.LexemeProgress
import com.talvelio.data.source.remote.api.PassedSession
import com.talvelio.data.source.remote.api.QuestionProgress
import com.talvelio.data.source.remote.api.QuestionState
import com.talvelio.data.source.remote.api.StudySyncRequest
import com.talvelio.data.source.remote.api.StudySyncResponse
import com.talvelio.data.source.remote.api.SyncedSession
import com.talvelio.service.lessonPlayer.microManagers.MediacastPlaybackSnapshot
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import io.sentry.android.core.SentryLogcatAdapter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException

/**
 * Synchronizes study progress of the signed-in account with the server.
 */
@Singleton
class StudySyncRepository @Inject constructor(
    private val api: AcademyApi,
    internal val database: AppDatabase,
    internal val session: AccountSession,
    internal val content: SessionContentRepository,
    private val statistics: StatisticsStudyRepository,
    internal val sessionAnalytics: SessionAnalytics,
    private val learningAnalytics: LearningAnalytics,
    internal val connectivity: ConnectivityMonitor,
    private val scheduler: ProgressSyncScheduler,
    private val pacing: StudySyncPacing,
    private val englishLexemeSeed: EnglishLexemeSeed,
    internal val profiles: StudentProfileCache,
    private val gson: Gson = Gson(),
) {
    /**
     * Account uid and elapsedRealtime of the last successful offline-access refresh.
     * refreshOfflineAccess reads it to skip a repeat for the same account within 2.5 s.
     */
    private var lastOfflineAccessRefresh: Pair<String, Long>? = null
    /**
     * Last launched playback save, read and replaced under this instance's monitor. Each new save
     * joins it, and mediacastResume waits on it before reading positions.
     */
    private var playbackSaveJob: Job? = null

    internal val syncDao: StudyProgressDao = database.studyProgressDao()

    internal val courseSync = CourseSync(database)
    internal val experienceSync = ExperienceSync(database)
    internal val mediacastSync = MediacastSync(database)
    internal val lexemeExamplesSync = LexemeExamplesSync(database)
    /**
     * The projection shares courseSync with this repository, so lesson passes and course state are
     * written through the same helper.
     */
    internal val progressProjection = StudyProgressProjection(database, content, courseSync)

    /**
     * The SupervisorJob keeps one failed background launch from cancelling the others. The IO
     * dispatcher suits the database and network work run here.
     */
    private val syncScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Serializes progress updates between sync passes.
     * Serializes restores so the version check and the restore after it act as one step; two
     * concurrent callers cannot both see a missing version and restore twice.
     */
    private val progressLock = Mutex()

    /**
     * The 500 ms debounce folds a burst of network changes into a single prime, run once the state
     * has been quiet for half a second.
     */
    init {
        // Re-prime offline access whenever the network state changes.
        connectivity.networkChanges()
            .debounce(500)
            .onEach { primeOfflineAccess() }
            .launchIn(syncScope)
    }

    /**
     * Because refresh defaults to true, syncAccount does not take its early return, and the
     * exchange runs even when nothing local is pending.
     */
    suspend fun sync(refresh: Boolean = true) {
        syncAccount(session.withAccount(session::accountForSync), refresh)
    }

    /**
     * Pushes the outgoing account's progress without refreshing remote content.
     *
     * Does nothing if [expected] is no longer the active account. A failure is ignored
     * when the active account changed meanwhile or the server answered 401; any other
     * failure is rethrown.
     */
    internal suspend fun syncBeforeSignOut(expected: AccountSession.ActiveAccount) {
        // withActiveAccount yields null once expected is no longer active, so nothing is pushed
        // for an account that was already switched away.
        val account = session.withActiveAccount(expected, session::accountForSync) ?: return
        try {
            syncAccount(account, refresh = false)
        } catch (cause: Exception) {
            // If this coroutine itself was cancelled, this throws here, so a cancellation is never
            // swallowed by the early return below.
            coroutineContext.ensureActive()
            val servedBeforeRevocation = cause is HttpException && cause.code() == 401
            if (session.activeAccount.value != expected || servedBeforeRevocation) return
            throw cause
        }
    }

    // Sync entry points that restore saved progress, import bundled vocabulary and push
    // queued progress for an account.
    internal suspend fun restoreInitialProgress(onRetryWait: () -> Unit) {
        // The account is captured before taking the lock. The version check inside the lock then
        // runs scoped to this same uid.
        val data = session.withAccount { account -> account }
        progressLock.withLock {
            // Nothing to restore once the account already has a stored version.
            val uid = session.withAccount(data.uid) { account -> syncDao.getVersion(account.uid) == null }
            // uid is true only when no version is stored yet; a stored version means a restore
            // already happened.
            if (!uid) return

            // onRetryWait is only a notification to the caller; the wait itself happens in
            // withPacedAccount, which awaits the account's pacing turn.
            if (pacing.remainingDelayMillis(data.uid) > 0L) onRetryWait()
            try {
                restoreProgress(data)
            } catch (error: HttpException) {
                // Too many requests: wait and retry once.
                if (error.code() != 429) throw error
                // Exactly one retry: a second 429, or any other HTTP error, propagates to the
                // caller.
                onRetryWait()
                restoreProgress(data)
            }
        }
    }

    /**
     * Runs a full reconcile with whatever local progress is pending, then fetches metadata for
     * words that are still missing, all inside one paced account scope.
     */
    private suspend fun restoreProgress(data: AccountData) {
        withPacedAccount(data) { account ->
            reconcile(account, pendingProgress(account))
            loadMissingWords(account)
        }
    }

    /**
     * Continues only when importIfNeeded reports true and the device is online. Otherwise the
     * bundled import made no change worth following up, or the lookup could not reach the server.
     */
    internal suspend fun importBundledVocabulary() {
        if (!englishLexemeSeed.importIfNeeded() || !connectivity.isOnline()) return
        session.withCurrentAccount(null) { data -> loadMissingWords(data) }
    }

    internal suspend fun syncQueuedProgress(
        accountId: String?,
        refresh: Boolean = false
    ) {
        // Only accounts that already have a stored version are synced.
        var signedInAccount: AccountData? = null
        // The account is only captured inside the scope; syncAccount runs after this block
        // returns, since it takes progressLock and scopes its own steps.
        session.withCurrentAccount(accountId) { data ->
            if (syncDao.getVersion(data.uid) != null) signedInAccount = data
        }
        signedInAccount?.let { syncAccount(it, refresh) }
    }

    internal suspend fun primeOfflineAccess() {
        if (!connectivity.isOnline()) return
        // A timeout yields null and is ignored, so priming never waits longer than
        // OFFLINE_ACCESS_TIMEOUT_MS.
        withTimeoutOrNull(OFFLINE_ACCESS_TIMEOUT_MS) {
            session.withCurrentAccount(null) { refreshOfflineAccess(it) }
        }
    }

    internal suspend fun refreshOfflineAccess(data: AccountData) {
        if (!connectivity.isOnline()) return

        // Skip if the same account was refreshed very recently
        val lastRefreshAt = lastOfflineAccessRefresh
            ?.takeIf { it.first == data.uid }
            ?.second
        // Example: refreshed at 10_000 ms and called again at 11_000 ms for the same uid gives a
        // gap of 1_000 < 2_500, so the call is skipped. A different uid never skips.
        if (lastRefreshAt != null && SystemClock.elapsedRealtime() - lastRefreshAt < 2_500) return

        withTimeoutOrNull(OFFLINE_ACCESS_TIMEOUT_MS) {
            try {
                content.refreshOfflineAccess(data)
                // The timestamp is stored only after a success, so a failed refresh can be retried
                // at once.
                lastOfflineAccessRefresh = data.uid to SystemClock.elapsedRealtime()
            } catch (error: CancellationException) {
                // The timeout's cancellation is rethrown here, so withTimeoutOrNull can turn it
                // into null instead of it being logged as a failure.
                throw error
            } catch (error: Exception) {
                SentryLogcatAdapter.w("Sync", "Could not refresh offline lesson access", error)
            }
        }
    }

    /**
     * True once a sync version is stored for the current account, which restoreInitialProgress
     * also uses as its done marker.
     */
    internal suspend fun hasInitialSync(): Boolean = session.withAccount { data ->
        syncDao.getVersion(data.uid) != null
    }

    internal suspend fun setCourseVisibility(
        accountId: String,
        courseId: Long,
        visible: Boolean
    ) {
        session.withCurrentAccount(accountId) {
            // The transaction returns whether a row was changed, so an upload is scheduled only
            // for a real change.
            val pendingVisibility = database.withTransaction {
                val state = syncDao.getCourse(accountId, courseId)
                // pendingHidden holds the inverse of visible. Example: visible=false with
                // pendingHidden already true is a no-op. A missing course row is also skipped.
                if (state == null || state.pendingHidden == !visible) return@withTransaction false

                syncDao.saveCourse(state.copy(pendingHidden = !visible))
                true
            }
            if (pendingVisibility) scheduleProgressUpload(accountId)
        }
    }

    internal suspend fun setCourseBookmark(
        accountId: String,
        courseId: Long,
        bookmarked: Boolean
    ) {
        session.withCurrentAccount(accountId) {
            courseSync.setBookmark(accountId, courseId, bookmarked)
            // Checks every pending course change of the account, not only this course, so earlier
            // unsent changes also trigger a schedule.
            if (syncDao.getPendingCourseChanges(accountId).isNotEmpty()) {
                scheduleProgressUpload(accountId)
            }
        }
    }

    internal suspend fun recordStartedSession(
        data: AccountData,
        metadata: SessionMetadata,
        launchId: String? = null
    ) {
        // Analytics are opened only when a launchId is given; the visit is recorded either way.
        launchId?.let { sessionAnalytics.opened(data.uid, it, metadata) }
        courseSync.recordVisit(data.uid, metadata)
        // A visit can leave a pending course selection or course changes, and either one is enough
        // to schedule an upload.
        if (syncDao.getPendingCourse(data.uid) != null ||
            syncDao.getPendingCourseChanges(data.uid).isNotEmpty()
        ) {
            scheduleProgressUpload(data.uid)
        }
    }

    internal fun recordBlockedSession(account: AccountData, metadata: SessionMetadata) {
        sessionAnalytics.blocked(account.uid, metadata)
    }

    internal fun startMediacastPracticeAnalytics(selection: LessonSelection, launchId: String) {
        sessionAnalytics.opened(
            selection.accountUid,
            launchId,
            selection.metadata,
            true
        )
    }

    internal fun closeSessionAnalytics(launchId: String) {
        sessionAnalytics.close(launchId)
    }

    internal fun trackPlaybackXp(launchId: String, xp: Float) {
        sessionAnalytics.addPlaybackXp(launchId, xp)
    }

    internal fun trackMediaControl(launchId: String, action: String, triggerLocation: String) {
        sessionAnalytics.mediaControl(launchId, action, triggerLocation)
    }

    internal suspend fun enqueueStartupSync(refresh: Boolean) {
        // With refresh, the schedule is handed to a background launch; without it, the schedule
        // runs inline before this returns. Both schedule with refresh=false.
        session.withCurrentAccount(null) { data ->
            if (refresh) {
                enqueuePendingSync(data.uid)
            } else {
                scheduleProgressUpload(data.uid)
            }
        }
    }

    internal fun enqueuePendingSync(accountId: String) {
        // Fire-and-forget: returns at once, and the launch only schedules if withCurrentAccount
        // resolves the account.
        syncScope.launch {
            session.withCurrentAccount(accountId) { data ->
                scheduleProgressUpload(data.uid)
            }
        }
    }

    /**
     * Scheduling failures are logged and dropped so a recorder never fails after its local write;
     * cancellation still propagates.
     */
    internal suspend fun scheduleProgressUpload(accountId: String, refresh: Boolean = false) {
        try {
            scheduler.enqueue(accountId, refresh)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            SentryLogcatAdapter.w("Sync", "Could not schedule queued study sync", cause)
        }
    }

    /**
     * The upload is scheduled only after change returns; if change throws, nothing is scheduled. A
     * null accountUid falls back to the scoped account's uid.
     */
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
        var resume = MediacastResume()
        session.withCurrentAccount(selection.accountUid) {
            val progress = mediacastSync.get(selection.accountUid, selection.mediaId)
            val sessionEntity = syncDao.getSession(selection.accountUid, selection.sessionId)
            // Fallback order: stored mediacast progress, then the session part's player position,
            // then 0. Example: no progress row and playerPos 42_000 resumes at 42_000.
            val position = progress?.positionMillis
                ?: database.userPartDataDao().getById(selection.sessionPartId)?.playerPos
                ?: 0L
            resume = MediacastResume(
                positionMillis = position,
                listenMillis = progress?.listenMillis ?: 0L,
                passedTimes = sessionEntity?.passedTimes ?: 0,
                accuracy = sessionEntity?.accuracy ?: 0,
            )
        }
        return resume
    }

    /**
     * Starts a save that runs after any earlier save and pending XP write, and records it as the
     * new chain tail before returning it.
     */
    @Synchronized
    internal fun recordMediacastPlayback(
        selection: LessonSelection,
        snapshot: MediacastPlaybackSnapshot,
        pendingXpSave: Job? = null,
    ): Job {
        // The date is fixed at call time, so a save that runs after midnight still lands on the
        // day playback happened.
        val date = today()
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
            // Position-only snapshots with no listened time are stored but do not trigger an
            // upload.
            if (snapshot.listenedMillis > 0L) {
                scheduleProgressUpload(selection.accountUid)
            }
        }
        playbackSaveJob = saveJob
        return saveJob
    }

    /**
     * Wraps the playback body in a transaction, so its rows are written together or not at all.
     */
    internal suspend fun queueMediacastPlayback(
        data: AccountData,
        selection: LessonSelection,
        date: String,
        snapshot: MediacastPlaybackSnapshot,
    ) {
        database.withTransaction {
            queueMediacastPlaybackBody(
                account = data,
                selection = selection,
                date = date,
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
        // Parts that do not map to a session, and non-positive durations, return null and nothing
        // is launched.
        val sessionId = ContentPartIds.sessionId(partId) ?: return null
        if (durationMillis <= 0L) return null
        val date = today()
        // Rounds to whole minutes, with at least 1. Example: 90_000 ms is 1.5 and rounds to 2;
        // 20_000 ms is about 0.33, rounds to 0 and is raised to 1.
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

    /**
     * Each previous pass halves the multiplier: 0 passes give 1.0, 1 gives 0.5, 2 gives 0.25. A
     * missing session row counts as 0 passes.
     */
    private suspend fun sessionXpMultiplier(accountUid: String, sessionId: Long): Float =
        session.withAccount {
            val previousPasses = syncDao.getSession(accountUid, sessionId)?.passedTimes ?: 0
            1f / 2f.pow(previousPasses)
        }

    internal suspend fun saveActivityAnswers(
        selection: InteractiveSelection,
        submissionId: String,
        answers: Map<Long, QuestionState>,
        checkedAt: Long,
    ) {
        // An empty map writes nothing and schedules nothing.
        if (answers.isEmpty()) return
        session.withAccount(selection.accountUid) { data ->
            queueActivityAnswers(
                data = data,
                submissionId = submissionId,
                answers = answers,
                date = studyDate(checkedAt),
            )
        }
        // The upload is enqueued only after the answers were written inside the account scope.
        enqueuePendingSync(selection.accountUid)
    }

    internal suspend fun queueActivityAnswers(
        data: AccountData,
        submissionId: String,
        answers: Map<Long, QuestionState>,
        date: String
    ) {
        // One row per question, all sharing the submission id and date.
        syncDao.saveActivityAnswers(
            answers.map { (questionId, state) ->
                ActivityAnswerEntity(
                    accountId = data.uid,
                    submissionId = submissionId,
                    questionId = questionId,
                    state = state,
                    date = date
                )
            }
        )
    }

    suspend fun completeActivity(
        selection: InteractiveSelection,
        launchId: String,
        result: LessonActivityResult
    ): LessonActivityResult =
        completeActivity(
            accountUid = selection.accountUid,
            launchId = launchId,
            result = result,
            loadMetadata = { selection.metadata }
        )

    suspend fun completeAiSession(
        accountUid: String,
        sessionId: Long,
        chatId: Long,
        launchId: String,
        result: LessonActivityResult
    ): LessonActivityResult =
        completeActivity(
            accountUid = accountUid,
            launchId = launchId,
            result = result,
            loadMetadata = { data -> content.getAiSessionMetadata(data, sessionId, chatId) }
        )

    suspend fun completeMediacastAiPractice(
        accountUid: String,
        sessionId: Long,
        mediacastId: Long,
        launchId: String,
        result: LessonActivityResult
    ): LessonActivityResult =
        completeActivity(
            accountUid = accountUid,
            launchId = launchId,
            result = result,
            loadMetadata = { data -> content.getMediacastPracticeMetadata(data, sessionId, mediacastId) }
        )

    /**
     * The metadata is loaded inside the account scope, so the supplier sees the same scoped
     * account that queueActivity records against.
     */
    private suspend fun completeActivity(
        accountUid: String,
        launchId: String,
        result: LessonActivityResult,
        loadMetadata: suspend (AccountData) -> SessionMetadata
    ): LessonActivityResult =
        session.withAccount(accountUid) { data ->
            val metadata = loadMetadata(data)
            queueActivity(data, metadata.lesson, metadata.session.id, launchId, result)
        }

    /**
     * Records one activity attempt in a transaction and returns the result with the XP actually
     * credited. A repeat of the same launchId does not count again.
     */
    internal suspend fun queueActivity(
        data: AccountData,
        lesson: Lesson,
        sessionId: Long,
        launchId: String,
        result: LessonActivityResult
    ): LessonActivityResult =
        database.withTransaction {
            val current = syncDao.getSession(data.uid, sessionId)
            // The same launch was already recorded: answer from the stored state instead of counting it again.
            if (current != null && current.activityLaunchId == launchId) {
                // A replay of a passed launch whose row shows exactly one pass reports the stored
                // gainedXp; any other replay returns result unchanged.
                if (result.passed && current.passedTimes == 1) {
                    return@withTransaction result.copy(xp = current.gainedXp)
                }
                return@withTransaction result
            }

            val date = today()
            val alreadyPassed = current?.passedTimes ?: 0
            val newAnswers = result.answers.map { (questionId, state) ->
                QuestionProgress(questionId, state, date)
            }
            // Queued answers carry over only while the row is unsynced; a synced row starts with
            // an empty queue.
            val pending = current
                ?.takeIf { it.isSynced.not() }
                ?.pendingActivityQuestions()
                ?: ActivityQuestionQueue(emptyList())
            var pendingUpload = pending.upload
            // An upload already in flight without a snapshot gets one from the current row, so the
            // server reply can later be checked with matchesActivity.
            if (pendingUpload == null && current != null && current.uploadStarted) {
                pendingUpload = ActivityUpload(
                    row = current,
                    answerCount = pending.answers.size
                )
            }
            // A failed attempt earns 0, and negative passed XP is clamped to 0.
            val sessionBonus = if (result.passed) result.xp.coerceAtLeast(0) else 0
            val studyXp = if (result.passed) {
                // The daily-goal flag is set only on a session's first pass with positive XP, when
                // the account has not earned session XP yet.
                statistics.recordStudyXp(
                    did = data.did,
                    gainedXp = sessionBonus.toFloat(),
                    reachDailyGoal = sessionBonus > 0 &&
                            alreadyPassed == 0 &&
                            syncDao.hasEarnedSessionXp(data.uid).not()
                )
            } else {
                0
            }
            // Example: a bonus of 20 and studyXp of 5 add 25 to the row's cumulative gainedXp and
            // are returned as the result's xp.
            val totalAccountXp = sessionBonus + studyXp
            // A failed retry of an already passed session keeps the earlier date; otherwise the
            // date is today.
            val studyDate = if (result.passed || alreadyPassed <= 0) {
                date
            } else {
                current?.date ?: date
            }
            val entity = SessionCompletionEntity(
                accountId = data.uid,
                sessionId = sessionId,
                date = studyDate,
                gainedXp = (current?.gainedXp ?: 0) + totalAccountXp,
                uploadStarted = pendingUpload != null,
                accuracy = maxOf(
                    current?.accuracy ?: 0,
                    if (result.passed) result.accuracy.coerceIn(0, 100) else 0
                ),
                passedTimes = alreadyPassed + if (result.passed) 1 else 0,
                activityLaunchId = launchId,
                activityQuestions = ActivityQuestionQueue(
                    answers = pending.answers + newAnswers,
                    upload = pendingUpload
                ).encode()
            )
            syncDao.saveSessions(listOf(entity))

            // Failed attempts stop after saving the row, so no part is marked studied and no
            // lesson pass is queued.
            if (result.passed.not()) return@withTransaction result

            markStudied(listOf(ContentPartIds.sessionPartId(sessionId)), data.did)

            queueLessonCompletion(data, lesson, date)
            result.copy(xp = totalAccountXp)
        }

    /**
     * Saves a session completion the first time it is seen and passes its lesson, all in one transaction.
     * Returns false only when the session was already synced and the lesson pass was not accepted.
     */
    internal suspend fun queueCompletion(
        data: AccountData,
        lesson: Lesson,
        sessionId: Long,
        date: String,
        gainedXp: Int
    ): Boolean = database.withTransaction {
        val existing = syncDao.getSession(data.uid, sessionId)
        // Only the first completion writes a row and may earn the playback bonus; a repeat goes
        // straight to the lesson pass.
        if (existing == null) {
            val playbackBonus = awardFirstPlaybackBonus(data, date, gainedXp)
            syncDao.saveSessions(
                listOf(SessionCompletionEntity(data.uid, sessionId, date, gainedXp + playbackBonus))
            )
            markStudied(listOf(ContentPartIds.sessionPartId(sessionId)), did = data.did)
        }
        val projectionAccepted = queueLessonCompletion(data, lesson, date)
        existing == null || !existing.isSynced || projectionAccepted
    }

    /** Awards the first playback bonus for today when no session XP has been earned yet; otherwise returns 0. */
    internal suspend fun awardFirstPlaybackBonus(
        data: AccountData,
        date: String,
        playbackXp: Int
    ): Int {
        // No bonus for non-positive XP, a date other than today, or an account that already earned
        // session XP.
        if (playbackXp <= 0 || date != Companion.today() ||
            syncDao.hasEarnedSessionXp(data.uid)
        ) return 0
        // Records 0 gained XP with the daily-goal flag and returns whatever recordStudyXp credits.
        return statistics.recordStudyXp(data.did, 0f, reachDailyGoal = true)
    }

    internal suspend fun queueLessonCompletion(
        data: AccountData,
        lesson: Lesson,
        date: String
    ) = progressProjection.recordPass(data, lesson, date).also {
        val progress = syncDao.getLesson(data.uid, lesson.id)
        if (progress != null && progress.progress == 100) markStudied(listOf(lesson.id), data.did)
    }

    private suspend fun syncAccount(
        data: AccountData,
        refresh: Boolean,
    ) {
        // The lock serializes whole sync passes against each other and against restores.
        progressLock.withLock {
            // Without refresh and with nothing pending, no network call is made.
            if (!refresh && !hasPendingProgress(data)) return
            var uploaded: StudySyncRequest? = null
            try {
                exchangeProgress(data, refresh) { request ->
                    // Merge with earlier uploads, the newest entry winning per lexeme and per experience day
                    val current = uploaded
                    // Example: lexeme 7 sent first with score A and later with B keeps only B.
                    // Experiences are keyed by date and did in the same way.
                    uploaded =
                        request.copy(
                            lexemes =
                                (current?.lexemes.orEmpty() + request.lexemes)
                                    .associateBy { it.lexemeId }
                                    .values
                                    .toList(),
                            experiences =
                                (current?.experiences.orEmpty() + request.experiences)
                                    .associateBy { it.date to it.did }
                                    .values
                                    .toList(),
                        )
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Analytics record a failed sync only when some request had already been handed
                // off for upload.
                uploaded?.let { trackSync(data, it, successful = false) }
                throw error
            }
            uploaded?.let { trackSync(data, it, successful = true) }
            // After a successful pass, metadata is fetched for words the server sent but the local
            // word table still lacks.
            session.withAccount(data.uid) { loadMissingWords(data) }
        }
    }

    internal suspend fun loadMissingWords(data: AccountData) {
        // Nothing is fetched before the bundled seed is imported. Load failures are logged and do
        // not fail the sync.
        if (!englishLexemeSeed.isImported()) return
        val missing = database.userWordDao().getMissingWordIds()
        if (missing.isEmpty()) return
        try {
            content.loadLexemes(data, missing)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            SentryLogcatAdapter.w("Sync", "Could not load metadata for synced  vocabulary", error)
        }
    }

    private fun trackSync(
        data: AccountData,
        upload: StudySyncRequest,
        successful: Boolean,
    ) {
        // today_gained_xp is the sum of gainedXp across every experience row in the merged upload.
        learningAnalytics.track(
            "sync_data",
            mapOf(
                "state" to if (successful) "success" else "fail",
                "today_gained_xp" to upload.experiences.sumOf { it.gainedXp }.toString(),
                "updated_lexemes_count" to upload.lexemes.size.toString(),
            ),
            data.uid,
        )
    }

    /**
     * Syncs local study progress with the server. If an I/O error hits after a
     * request was already handed to [onBeforeRemoteWrite], the local state is
     * reconciled and the pending upload is retried; otherwise the error is rethrown.
     */
    private suspend fun exchangeProgress(
        account: AccountData,
        force: Boolean,
        onBeforeRemoteWrite: (StudySyncRequest) -> Unit,
    ) {
        // Set once any request was handed to the callback, which marks the point from which local
        // rows may carry upload flags.
        var writeObserved = false

        val observeWrite: (StudySyncRequest) -> Unit = { request ->
            writeObserved = true
            onBeforeRemoteWrite(request)
        }

        try {
            val localChangesPending = withPacedAccount(account) { scopedAccount ->
                exchangeDidRead(scopedAccount, force, observeWrite)
            }
            // A reconcile or course-only round trip returns true, and the remaining local progress
            // is then uploaded on top of the new state.
            if (localChangesPending) uploadPending(account, observeWrite)
        } catch (error: IOException) {
            // A failure before any upload started leaves no rows flagged, so it is simply
            // rethrown.
            if (!writeObserved) throw error

            // Pulls the full server state so flagged rows can be settled against what the server
            // actually kept.
            withPacedAccount(account) { reconcile(it, pendingProgress(it)) }

            // This retry is outside the try, so a second IOException propagates.
            uploadPending(account, onBeforeRemoteWrite)
        }
    }

    private suspend fun exchangeDidRead(
        account: AccountData,
        force: Boolean,
        onBeforeRemoteWrite: (StudySyncRequest) -> Unit,
    ): Boolean {
        val currentVersion = syncDao.getVersion(account.uid)

        val localProgress = pendingProgress(account)

        val vocabularyVersion = database
            .versionDao()
            .getByTitle(vocabularyVersionKey(account.uid))
        val vocabularyExists = vocabularyVersion
            ?.version == VOCABULARY_BACKFILLED
        val selectedCourseExists = database
            .versionDao()
            .getByTitle("nest-current-course-id") != null
        val extendedSyncExists = database
            .versionDao()
            .getByTitle(extendedSyncKey(account.uid)) != null

        // Reconcile whenever an earlier upload was cut short, a per-account marker key is missing,
        // experiences need restoring, or a course change needs it. Missing marker keys cover an
        // unfinished vocabulary backfill, the selected-course key or the extended-sync key.
        val reconcileRequired = localProgress.uploadStarted ||
            !vocabularyExists ||
            !selectedCourseExists ||
            !extendedSyncExists ||
            experienceSync.needsRestore(account) ||
            localProgress.courseChanges.any { course ->
                if (
                    course.lastStudyAt != null ||
                    (course.pendingHidden == null && course.pendingBookmark == null)
                ) {
                    false
                } else {
                    course.progressPendingAt == null
                }
            }

        // Returns true so the caller uploads pending progress once the reconcile has applied.
        if (currentVersion == null || reconcileRequired) {
            // No synced version yet, or the local state needs a full reconcile.
            reconcile(account, localProgress)
            return true
        }

        if (localProgress.course != null || localProgress.courseChanges.isNotEmpty()) {
            // A request built from the version alone fetches the server's course state before any
            // local course change is sent. The result is applied as unacknowledged, and the
            // changes follow in uploadPending.
            val response = sendSync(
                account,
                StudySyncRequest(currentVersion)
            )
            applySync(account, response, localProgress, false)
            return true
        }

        // Returns false with no network call when nothing is pending and the sync was not forced.
        if (!force && localProgress.isEmpty) return false

        // Returns false because exchange has already uploaded everything pending.
        exchange(account, currentVersion, localProgress, onBeforeRemoteWrite)
        return false
    }

    /**
     * Uploads the locally stored progress of the account, if there is any, at the current sync version.
     */
    private suspend fun uploadPending(data: AccountData, onUpload: (StudySyncRequest) -> Unit) {
        // A cheap check first; the full snapshot is taken only after the pacing wait, since rows
        // may change meanwhile.
        if (!hasPendingProgress(data)) return
        withPacedAccount(data) { account ->
            val pending = pendingProgress(account)
            if (pending.isEmpty) return@withPacedAccount
            // Throws IllegalStateException if no version is stored, which the earlier reconcile or
            // exchange is expected to have written.
            val status = checkNotNull(syncDao.getVersion(account.uid))
            exchange(account, status, pending, onUpload)
        }
    }

    private suspend fun hasPendingProgress(data: AccountData): Boolean = session.withAccount(data.uid) {
        // The checks short-circuit, so the first non-empty category ends the scan.
        syncDao.getPendingSessions(data.uid).isNotEmpty() ||
            syncDao.getPendingActivityAnswers(data.uid).isNotEmpty() ||
            syncDao.getPendingLessons(data.uid).isNotEmpty() ||
            pendingLexemes().isNotEmpty() ||
            syncDao.getPendingCourse(data.uid) != null ||
            syncDao.getPendingCourseChanges(data.uid).isNotEmpty() ||
            mediacastSync.hasPending(data.uid) ||
            lexemeExamplesSync.hasPending(data.uid) ||
            experienceSync.hasPending(data)
    }

    private suspend fun <T> withPacedAccount(data: AccountData, block: suspend (AccountData) -> T): T {
        // Waits for the account's pacing turn before entering the account scope; the block
        // receives the original data.
        pacing.awaitTurn(data.uid)
        return session.withAccount(data.uid) { block(data) }
    }

    /**
     * Every server call goes through the pacing gate under the account's uid.
     */
    private suspend fun sendSync(data: AccountData, request: StudySyncRequest): StudySyncResponse =
        pacing.request(data.uid) { api.syncStudyProgress(data.token, request) }

    /**
     * Snapshot of everything awaiting upload; exchangeBatch sends it and applySync settles it
     * against the reply.
     */
    internal suspend fun pendingProgress(data: AccountData) = PendingProgress(
        sessions = syncDao.getPendingSessions(data.uid),
        answers = syncDao.getPendingActivityAnswers(data.uid),
        lessons = syncDao.getPendingLessons(data.uid),
        lexemes = pendingLexemes(),
        course = syncDao.getPendingCourse(data.uid),
        courseChanges = syncDao.getPendingCourseChanges(data.uid),
        experiences = experienceSync.pending(data),
        mediacasts = mediacastSync.pending(data.uid),
        lexemeExamples = lexemeExamplesSync.pending(data.uid),
    )

    // Only user words with a positive id that fits in an Int are sent as lexeme progress
    suspend fun pendingLexemes(): List<LexemeProgress> =
        database.entitiesDao().getAllUserWords()
            .filter { it.wid in 1L..Int.MAX_VALUE.toLong() }
            .map { it.toLexemeProgress() }

    private suspend fun reconcile(data: AccountData, pending: PendingProgress): Long {
        // Version -1 asks for the full server state. The reply is applied as a full restore, and
        // the return value comes from applySync.
        val remote = sendSync(data, StudySyncRequest(version = -1))
        // Full restore from the server; the upload is not treated as acknowledged
        return applySync(data, remote, pending, uploadAcknowledged = false, fullRestore = true)
    }
    private suspend fun exchange(
        data: AccountData,
        serverVersion: Long,
        pending: PendingProgress,
        onUploadingChanged: (StudySyncRequest) -> Unit,
    ) {
        // Lexemes with translateInContext are sent in their own batch when both kinds are present.
        val (contextLexemes, normalLexemes) = pending.lexemes.partition {
            it.translateInContext != null
        }
        // If one group is empty, everything goes in a single batch.
        if (contextLexemes.isEmpty() || normalLexemes.isEmpty()) {
            exchangeBatch(data, serverVersion, pending, onUploadingChanged)
            return
        }
        val acknowledgedVersion = exchangeBatch(
            data,
            serverVersion,
            pending.copy(lexemes = normalLexemes),
            onUploadingChanged,
        )
        // The context batch goes out alone, at the Long returned by the first batch's applySync.
        exchangeBatch(
            data,
            acknowledgedVersion,
            PendingProgress(lexemes = contextLexemes),
            onUploadingChanged,
        )
    }

    private suspend fun exchangeBatch(
        data: AccountData,
        version: Long,
        pending: PendingProgress,
        onUpload: (StudySyncRequest) -> Unit,
    ): Long {
        // requireNotNull throws IllegalArgumentException for a pending session without a date.
        val factCompletions = pending.sessions.map { session ->
            PassedSession(
                session.sessionId,
                session.gainedXp,
                session.accuracy,
                requireNotNull(session.date),
                if (session.passedTimes > 0) "passed" else "not_passed",
                session.passedTimes,
            )
        }
        val lessonProgress = pending.lessons.map { lesson ->
            FinishedLesson(lesson.lessonId, lesson.date, lesson.progress)
        }
        val lexemeScores = pending.lexemes
        // Sends standalone answer rows together with the answers queued inside each session row.
        val answers = pending.answers.map {
            QuestionProgress(it.questionId, it.state, it.date)
        } + pending.sessions.flatMap { session -> session.pendingActivityQuestions().answers }
        val courseChanges = courseSync.uploads(pending.course, pending.courseChanges)
        val experiences = pending.experiences.map { with(ExperienceSync) { it.toUpload() } }
        val mediaPositions = pending.mediacasts.map { with(MediacastSync) { it.toUpload() } }
        val lexemeExamplePreferences =
            pending.lexemeExamples.map(LexemeExampleEntity::toUpload)
        val request =
            StudySyncRequest(
                version,
                mediaPositions,
                factCompletions,
                lessonProgress,
                lexemeScores,
                answers,
                courseChanges,
                experiences,
                lexemeExamplePreferences,
            )
        // Rows are flagged before sending, so an interrupted upload later sets
        // PendingProgress.uploadStarted and forces a reconcile.
        if (!pending.isEmpty) {
            // Flag everything in this batch as uploading before the request goes out.
            database.withTransaction {
                syncDao.saveSessions(pending.sessions.map { it.copy(uploadStarted = true) })
                syncDao.saveLessons(pending.lessons.map { it.copy(uploadStarted = true) })
                pending.course?.let { syncDao.markCourseSelectionUploading(data.uid, it.courseId) }
                experienceSync.markUploading(pending.experiences)
                mediacastSync.markUploading(pending.mediacasts)
                if (pending.lexemes.isNotEmpty()) {
                    // Until this key reads VOCABULARY_BACKFILLED again, exchangeDidRead's
                    // vocabulary check fails and forces a reconcile.
                    database.versionDao().insert(
                        VersionEntity(vocabularyVersionKey(data.uid), VOCABULARY_IN_FLIGHT),
                    )
                }
            }
        }
        // A forced exchange with nothing pending still sends the request, but it is not passed to
        // the callback or counted in analytics.
        if (!pending.isEmpty) onUpload(request)

        val answered = sendSync(data, request)
        // The reply is applied as acknowledged, so this batch's rows can be settled as accepted.
        val serverTime = applySync(data, answered, pending, uploadAcknowledged = true)
        if (!pending.isEmpty) {
            Log.i(
                "Sync",
                "Synced ${pending.sessions.size} sessions, ${pending.lessons.size} lessons, ${pending.lexemes.size} words and ${request.questions.size} quiz answers",
            )
        }
        return serverTime
    }

    /**
     * Applies a server reply in one transaction, passing this repository to applySyncBody along
     * with the flags that say how to treat pending rows.
     */
    private suspend fun applySync(
        data: AccountData,
        response: StudySyncResponse,
        pending: PendingProgress,
        uploadAcknowledged: Boolean,
        fullRestore: Boolean = false,
    ): Long =
        database.withTransaction {
            applySyncBody(response, this, data, pending, uploadAcknowledged, fullRestore = fullRestore)
        }

    /**
     * Answers queued on a session row, plus a snapshot of the upload in flight, if any; stored as
     * JSON in activityQuestions.
     */
    internal data class ActivityQuestionQueue(
        val answers: List<QuestionProgress>,
        val upload: ActivityUpload? = null,
    )

    /**
     * Settles uploaded words against the server list, then applies server words that have no local
     * pending update.
     */
    internal suspend fun applyVocabulary(
        vocabulary: List<LexemeProgress>,
        persistedVocabulary: List<LexemeProgress>,
        vocabularyAccepted: Boolean,
    ) {
        val userWordDao = database.userWordDao()
        val incomingMap = vocabulary.filter { it.isSupported }.associateBy(LexemeProgress::lexemeId)
        val lexemeIds = (incomingMap.keys + persistedVocabulary.map(LexemeProgress::lexemeId)).toList()
        val existingMap = userWordDao.getWords(lexemeIds)
        /**
         * An uploaded word counts as accepted only if it is unchanged locally since the upload.
         * The server must also have accepted the whole vocabulary, or its entry must match the
         * upload.
         */
        val persistedAccepted = persistedVocabulary.filter { persisted ->
            val current = existingMap[persisted.lexemeId]?.toLexemeProgress() ?: return@filter false
            current == persisted && (vocabularyAccepted || incomingMap[persisted.lexemeId]?.matchesUpload(persisted) == true)
        }
        userWordDao.setHasUpdateFalse(persistedAccepted.map(LexemeProgress::lexemeId))

        /**
         * Words with a local pending update keep their local state; server data overwrites only
         * the rest.
         */
        val localOnlyIds = incomingMap.values
            .filter { existingMap[it.lexemeId]?.hasUpdate != true }
        val entities = localOnlyIds.associate { server ->
            server.lexemeId to server.toUserWord(existingMap[server.lexemeId])
        }

        /**
         * A null from toUserWord deletes the word. Deletes run in chunks of 900 ids.
         */
        entities.filterValues { it == null }.keys
            .chunked(SQL_BATCH_SIZE)
            .forEach { userWordDao.deleteWords(it) }

        val insertedWords = entities.values.filterNotNull()
        /**
         * Server words are inserted without setting hasUpdate, so they are not queued for upload
         * again.
         */
        if (insertedWords.isNotEmpty()) userWordDao.insertAllWithoutMakeHasUpdateTrue(insertedWords)
    }

    internal suspend fun markStudied(partIds: List<Long>, did: Long) {
        if (partIds.isEmpty()) return
        val partStudiesDao = database.partStudiesDao()
        // Missing parts are first inserted with 1.0, then every part in chunks of 900 is ensured
        // to be studied.
        partStudiesDao.insertMissing(partIds.map { partId -> PartStudiesEntity(partId, did, 1.0) })
        partIds.chunked(SQL_BATCH_SIZE).forEach { partIds ->
            partStudiesDao.ensureStudied(did = did, partIds = partIds)
        }
    }

    // A bare JSON array holds only the answers; otherwise the whole queue is stored.
    internal fun SessionCompletionEntity.pendingActivityQuestions(): ActivityQuestionQueue =
        activityQuestions
            ?.let {
                // Example: "[…]" is read as answers only, and "{…}" as a full queue with its
                // upload snapshot. A null column gives an empty queue.
                if (it.startsWith(ACTIVITY_QUESTION_QUEUE_PREFIX)) ActivityQuestionQueue(gson.fromJson(it, Array<QuestionProgress>::class.java).asList())
                else gson.fromJson(it, ActivityQuestionQueue::class.java)!!
            } ?: ActivityQuestionQueue(emptyList())

    internal fun ActivityQuestionQueue.encode(): String? =
        (takeIf { it.upload != null || it.answers.isNotEmpty() }?.let { if (it.upload != null) it else it.answers })
            ?.let(gson::toJson)

    internal data class PendingProgress(
        val sessions: List<SessionCompletionEntity> = emptyList(),
        val answers: List<ActivityAnswerEntity> = emptyList(),
        val lessons: List<LessonCompletionEntity> = emptyList(),
        val lexemes: List<LexemeProgress>,
        val course: CourseStateEntity? = null,
        val courseChanges: List<CourseStateEntity> = emptyList(),
        val experiences: List<DailyExperienceEntity> = emptyList(),
        val mediacasts: List<MediacastProgressEntity> = emptyList(),
        val lexemeExamples: List<LexemeExampleEntity> = emptyList()
    ) {
        // Only session, lesson, course-selection, experience and mediacast rows carry upload
        // flags; answers, course changes, lexemes and lexeme examples never set this.
        val uploadStarted: Boolean
            get() = sessions.any(SessionCompletionEntity::uploadStarted) ||
                lessons.any(LessonCompletionEntity::uploadStarted) ||
                course?.selectionUploadStarted == true ||
                experiences.any(DailyExperienceEntity::uploadStarted) ||
                mediacasts.any(MediacastProgressEntity::uploadStarted)

        // True only when all nine categories are empty.
        val isEmpty: Boolean
            get() = sessions.isEmpty() && answers.isEmpty() && lessons.isEmpty() && lexemes.isEmpty() &&
                course == null && courseChanges.isEmpty() && experiences.isEmpty() && mediacasts.isEmpty() &&
                lexemeExamples.isEmpty()
    }

    internal data class ActivityUpload(
        val passedTimes: Int,
        val gainedXp: Int,
        val accuracy: Int,
        val date: String?,
        val answerCount: Int
    ) {
        /**
         * Snapshots the row's pass count, XP, accuracy and date together with how many answers
         * were queued when the upload began.
         */
        constructor(row: SessionCompletionEntity, answerCount: Int) : this(
            row.passedTimes,
            row.gainedXp,
            row.accuracy,
            row.date,
            answerCount
        )
    }

    internal companion object {
        const val TAG = "Sync"

        /** Vocabulary backfill state: done. */
        const val VOCABULARY_BACKFILLED = 1

        /** Vocabulary backfill state: running. */
        const val VOCABULARY_IN_FLIGHT = 2

        /** Timeout for the offline-access attempt. */
        const val OFFLINE_ACCESS_TIMEOUT_MS = 2_500L

        /**
         * 900 keeps each id list under SQLite's older default limit of 999 bound parameters.
         */
        private const val SQL_BATCH_SIZE = 900
        private const val ACTIVITY_QUESTION_QUEUE_PREFIX = "["

        /**
         * Marker keys are per account, so one account's backfill state never counts for another.
         */
        fun vocabularyVersionKey(accountId: String) = "nest-vocabulary:$accountId"
        fun extendedSyncKey(accountId: String) = "study-sync-media-and-metadata:$accountId"
        fun today(): String = studyDate(System.currentTimeMillis())
        /**
         * Formats in the device's default time zone; Locale.US keeps ASCII digits. A new formatter
         * each call avoids sharing a SimpleDateFormat across threads.
         */
        fun studyDate(timeMillis: Long): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timeMillis))

        fun SyncedSession.passCount(): Int {
            // Example: passedTimes null with state "passed" counts as 1; passedTimes 3 counts as
            // 3.
            return maxOf(passedTimes ?: 0, if (state == "passed") 1 else 0)
        }

        // True when the remote session is at least as far along as the local row in every respect.
        fun SyncedSession.containsPlayback(row: SessionCompletionEntity): Boolean {
            // A null gainedXp or accuracy becomes -1 and fails against any non-negative local
            // value. yyyy-MM-dd strings compare correctly as text.
            return passCount() >= row.passedTimes &&
                (gainedXp ?: -1) >= row.gainedXp &&
                (accuracy ?: -1) >= row.accuracy &&
                date != null &&
                row.date != null &&
                date >= row.date
        }

        // True when the remote session reflects the given upload on the same study date.
        fun SyncedSession.matchesActivity(upload: ActivityUpload): Boolean {
            // An upload with zero passes matches only a remote "not_passed" state, and the date
            // must match exactly.
            return passCount() >= upload.passedTimes &&
                (upload.passedTimes > 0 || state == "not_passed") &&
                gainedXp != null &&
                gainedXp >= upload.gainedXp &&
                accuracy != null &&
                accuracy >= upload.accuracy &&
                date == upload.date
        }
    }

}
