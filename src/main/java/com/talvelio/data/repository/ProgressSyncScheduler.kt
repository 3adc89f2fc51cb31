/*
 * Schedules one background sync of queued progress per account through WorkManager, using a unique
 * work name built from the account id. A mutex serializes callers so that reading the existing
 * work and enqueuing new work happen as one step. The blocking WorkManager futures run on the IO
 * dispatcher. Pending work absorbs new requests, a refresh replaces waiting work that has already
 * been retried, and otherwise new work is chained behind whatever is running.
 */
package com.talvelio.data.repository

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class ProgressSyncScheduler @Inject constructor(
    @param:ApplicationContext private val context: Context,
) {
    private val lock = Mutex()

    internal suspend fun enqueue(
        accountId: String,
        refresh: Boolean = false,
    ): Unit = withContext(Dispatchers.IO) {
        lock.withLock {
            val workManager = WorkManager.getInstance(context)
            val uniqueWorkName = "pilot-study-progress:$accountId"
            val currentWork = workManager.getWorkInfosForUniqueWork(uniqueWorkName).get()
            val hasRunningWork = currentWork.any { info ->
                info.state == WorkInfo.State.RUNNING
            }
            val pendingWork = currentWork.filter { info ->
                info.state == WorkInfo.State.ENQUEUED || info.state == WorkInfo.State.BLOCKED
            }
            // Example: with refresh true, nothing running and one ENQUEUED entry whose
            // runAttemptCount is 1 (it is in retry backoff), the waiting work is replaced so the
            // refresh runs without waiting out the backoff.
            val replaceWaitingWork = refresh && !hasRunningWork && pendingWork.any { info ->
                info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > 0
            }
            // Skip when work is already pending, or when a refresh arrives while work is running.
            if (!replaceWaitingWork && (pendingWork.isNotEmpty() || (refresh && hasRunningWork))) {
                return@withLock
            }
            // Needs a connected network and starts after 2 seconds; the worker reads its account
            // id and refresh flag from the input data.
            val request = OneTimeWorkRequest.Builder(ProgressSyncWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .setInitialDelay(2, TimeUnit.SECONDS)
                .setInputData(
                    Data.Builder()
                        .putString(ProgressSyncWorker.ACCOUNT_ID, accountId)
                        .putBoolean(ProgressSyncWorker.REFRESH, refresh)
                        .build(),
                )
                .build()
            // REPLACE drops the waiting retry, while APPEND_OR_REPLACE chains the new request
            // after running work and starts fresh if the earlier chain failed or was cancelled;
            // waiting on the result keeps the lock held until the enqueue is stored.
            workManager.enqueueUniqueWork(
                uniqueWorkName,
                if (replaceWaitingWork) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.APPEND_OR_REPLACE,
                request,
            ).result.get()
        }
    }
}
