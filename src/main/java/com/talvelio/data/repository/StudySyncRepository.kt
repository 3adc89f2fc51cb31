package com.talvelio.data.repository

import com.google.gson.Gson
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import retrofit2.HttpException

/**
 * Synchronizes study progress of the signed-in account with the server.
 */
@Singleton
class StudySyncRepository @Inject constructor(
    private val api: AcademyApi,
    private val database: AppDatabase,
    private val session: AccountSession,
    private val content: SessionContentRepository,
    private val statistics: StatisticsStudyRepository,
    private val sessionAnalytics: SessionAnalytics,
    private val learningAnalytics: LearningAnalytics,
    private val connectivity: ConnectivityMonitor,
    private val scheduler: ProgressSyncScheduler,
    private val pacing: StudySyncPacing,
    private val englishLexemeSeed: EnglishLexemeSeed,
    private val profiles: StudentProfileCache,
    private val gson: Gson = Gson(),
) {
    private var lastOfflineAccessRefresh: Pair<String, Long>? = null
    private var playbackSaveJob: Job? = null

    private val syncDao: StudyProgressDao = database.studyProgressDao()

    private val courseSync = CourseSync(database)
    private val experienceSync = ExperienceSync(database)
    private val mediacastSync = MediacastSync(database)
    private val lexemeExamplesSync = LexemeExamplesSync(database)
    /**
     * Initializers run in declaration order, so courseSync must be declared above this line.
     */
    private val progressProjection = StudyProgressProjection(database, content, courseSync)

    /**
     * SupervisorJob keeps one failing child, such as the network collector, from cancelling the
     * others.
     */
    private val syncScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Serializes progress updates between sync passes.
     */
    private val progressLock = Mutex()

    /**
     * Collection starts at construction; debounce(500) turns a burst of changes less than 500 ms
     * apart into one priming call.
     */
    init {
        // Re-prime offline access whenever the network state changes.
        connectivity.networkChanges()
            .debounce(500)
            .onEach { primeOfflineAccess() }
            .launchIn(syncScope)
    }

    suspend fun sync(refresh: Boolean = true) {
        // Syncs whichever account session.withAccount supplies when the call runs.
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
        // A null result means [expected] is no longer active, so nothing is pushed.
        val account = session.withActiveAccount(expected, session::accountForSync) ?: return
        try {
            syncAccount(account, refresh = false)
        } catch (cause: Exception) {
            // Rethrows if this coroutine was cancelled, so cancellation is never swallowed by the
            // ignore path below.
            coroutineContext.ensureActive()
            val servedBeforeRevocation = cause is HttpException && cause.code() == 401
            // An account switch or a 401 ends the push quietly; everything else reaches the
            // caller.
            if (session.activeAccount.value != expected || servedBeforeRevocation) return
            throw cause
        }
    }

    private companion object {
        const val TAG = "Sync"

        /** Vocabulary backfill state: done. */
        const val VOCABULARY_BACKFILLED = 1

        /** Vocabulary backfill state: running. */
        const val VOCABULARY_IN_FLIGHT = 2

        /** Timeout for the offline-access attempt. */
        const val OFFLINE_ACCESS_TIMEOUT_MS = 2_500L
    }

}
