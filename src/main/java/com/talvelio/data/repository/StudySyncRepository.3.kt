package com.talvelio.data.repository

import android.os.SystemClock
import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.usecase.accountManager.AccountData
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class StudySyncRepository @Inject constructor(
    private val database: AppDatabase,
    private val syncDao: StudyProgressDao,
    private val session: AccountSession,
    private val connectivity: ConnectivityMonitor,
    private val courseSync: CourseSync,
    private val content: SessionContentRepository,
    private val sessionAnalytics: SessionAnalytics
) {

    internal suspend fun primeOfflineAccess() {
        if (!connectivity.isOnline()) return
        // The outer timeout also bounds the account lookup, not just the refresh.
        withTimeoutOrNull(2_500) {
            session.withCurrentAccount(null) { refreshOfflineAccess(it) }
        }
    }

    private suspend fun refreshOfflineAccess(data: AccountData) {
        if (!connectivity.isOnline()) return

        // Skip if the same account was refreshed very recently
        val lastRefreshAt = lastOfflineAccessRefresh
            ?.takeIf { it.first == data.uid }
            ?.second
        // Elapsed realtime is monotonic, so wall-clock changes cannot extend or cut short the 2.5
        // s window. A different uid never matches and always refreshes.
        if (lastRefreshAt != null && SystemClock.elapsedRealtime() - lastRefreshAt < 2_500) return

        withTimeoutOrNull(2_500) {
            try {
                content.refreshOfflineAccess(data)
                // Recorded only after a successful refresh, so a failed attempt is retried on the
                // next call instead of being throttled.
                lastOfflineAccessRefresh = data.uid to SystemClock.elapsedRealtime()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                SentryLogcatAdapter.w("Sync", "Could not refresh offline lesson access", error)
            }
        }
    }

    /**
     * Holds the uid and elapsedRealtime of the last successful refresh; null until one succeeds.
     */
    private var lastOfflineAccessRefresh: Pair<String, Long>? = null

    internal suspend fun hasInitialSync(): Boolean = session.withAccount { data ->
        syncDao.getVersion(data.uid) != null
    }

    internal suspend fun setCourseVisibility(
        accountId: String,
        courseId: Long,
        visible: Boolean
    ) {
        session.withCurrentAccount(accountId) {
            val pendingVisibility = database.withTransaction {
                val state = syncDao.getCourseState(accountId, courseId)
                // Returns false if no state exists or the pending flag already equals the
                // requested value, so no row is written and no upload is scheduled.
                if (state == null || state.hiddenPending == !visible) return@withTransaction false

                syncDao.setCourseVisibility(
                    accountId = accountId,
                    uid = courseId,
                    hidden = !visible,
                    dirty = true,
                    updatedAt = System.currentTimeMillis()
                )
                true
            }
            // Scheduled after the transaction returns, so the upload only sees committed changes.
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
        launchId?.let { sessionAnalytics.opened(data.uid, it, metadata) }
        courseSync.recordVisit(data.uid, metadata)
        // Upload is scheduled only when there is pending course work to send.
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

}
