/*
 * Queues a finished playback's completion for the account whose did matches, then schedules an
 * upload if progress is pending.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.onPlaybackCompletedForAccount(
    did: Long,
    playbackSessionId: Long,
    completionDate: String?,
    gainedXp: Int,
    accountData: AccountData,
) {
    if (accountData.did != did) return
    // Falls back to fetching the session only when online; offline with no authorized lesson,
    // nothing is queued.
    val lesson = content.getAuthorizedPlaybackLesson(accountData, playbackSessionId)
        ?: if (connectivity.isOnline()) content.getSession(accountData, playbackSessionId).lesson else null
    if (lesson != null) {
        queueCompletion(accountData, lesson, playbackSessionId, completionDate!!, gainedXp)
    }
    if (!pendingProgress(accountData).isEmpty) scheduleProgressUpload(accountData.uid)
}
