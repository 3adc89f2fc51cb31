/*
 * Builds ProgressSyncWorker for its own class name and for one further fully qualified class name,
 * so work stored under either name runs the same worker. Any other name returns null, which leaves
 * creation to WorkManager's default handling.
 */
package com.talvelio.data.repository

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

object ProgressSyncWorkerFactory : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = when (workerClassName) {
        ProgressSyncWorker::class.java.name,
        "com.talvelio.data.repository.pilot.PilotProgressSyncWorker",
        -> ProgressSyncWorker(appContext, workerParameters)
        else -> null
    }
}
