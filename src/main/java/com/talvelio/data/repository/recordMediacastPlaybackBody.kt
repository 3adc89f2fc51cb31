/*
 * Queues the playback snapshot for the account, then schedules a progress upload for its uid; a
 * null date throws NullPointerException at the !! assertion.
 */
package com.talvelio.data.repository

import com.talvelio.service.lessonPlayer.microManagers.MediacastPlaybackSnapshot
import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.recordMediacastPlaybackBody(
    data: AccountData,
    selection: LessonSelection,
    date: String?,
    snapshot: MediacastPlaybackSnapshot
) {
    queueMediacastPlayback(
        data = data,
        selection = selection,
        date = date!!,
        snapshot = snapshot
    )
    scheduleProgressUpload(accountId = data.uid)
}
