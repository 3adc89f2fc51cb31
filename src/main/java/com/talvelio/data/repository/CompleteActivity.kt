/*
 * Queues an activity result, reports it to analytics once per launch id, and schedules an upload
 * if the session stays unsynced.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.completeActivityFlow(
    accountData: AccountData,
    loadMetadata: suspend (AccountData) -> SessionMetadata,
    launchId: String,
    result: LessonActivityResult,
): LessonActivityResult {
    val metadata = loadMetadata(accountData)
    // Read before queueing, so a repeated launch id is seen as already finished.
    val existing = syncDao.getSession(accountData.uid, metadata.sessionId)

    val updated = queueActivity(accountData, metadata.lesson, metadata.sessionId, launchId, result)

    val alreadyFinished = existing?.activityLaunchId == launchId
    if (!alreadyFinished) {
        sessionAnalytics.activityFinished(launchId, updated)
    }

    // Re-read after queueing; a missing session gives null, so no upload is scheduled.
    if (syncDao.getSession(accountData.uid, metadata.sessionId)?.isSynced == false) {
        scheduleProgressUpload(accountData.uid)
    }
    return updated
}
