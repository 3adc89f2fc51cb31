/*
 * Records a mediacast playback snapshot, then merges it into the stored session completion for the
 * selection. The playback position is always recorded. The session row is rewritten only when the
 * snapshot shows progress, with XP, passes and best accuracy added onto any existing row. New
 * passes also mark the part studied and queue the lesson completion.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.service.lessonPlayer.microManagers.MediacastPlaybackSnapshot
import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.queueMediacastPlaybackBody(
    account: AccountData,
    selection: LessonSelection,
    date: String,
    snapshot: MediacastPlaybackSnapshot
) {
    // Throws IllegalStateException if the account and the selection belong to different users.
    check(account.uid == selection.accountUid)
    mediacastSync.record(
        accountId = account.uid,
        mediacastId = selection.mediaId,
        positionMillis = snapshot.positionMillis,
        listenedMillis = snapshot.listenedMillis
    )
    val existingSession = syncDao.getSession(
        accountId = account.uid,
        sessionId = selection.sessionId
    )

    // Keeps the best accuracy seen: a stored 80 and a snapshot 70 give 80.
    val accuracy = maxOf(
        existingSession?.accuracy ?: 0,
        snapshot.accuracy
    )

    // A first listen with time but no XP or passes still creates a session row, while a replay
    // with nothing new writes nothing.
    val hasSessionProgress =
        snapshot.newPasses > 0 ||
                snapshot.gainedXp > 0 ||
                accuracy > (existingSession?.accuracy ?: 0) ||
                (existingSession == null && snapshot.listenedMillis > 0)

    if (!hasSessionProgress) {
        return
    }

    val previousPasses = existingSession?.passedTimes ?: 0

    val questionBonus = awardFirstPlaybackBonus(
        data = account,
        date = date,
        playbackXp = snapshot.gainedXp
    )

    // A replay without new passes keeps the date of the earlier completion
    val completionDate =
        if (snapshot.newPasses == 0 && previousPasses > 0) existingSession?.date ?: date else date

    // XP accumulates: a stored 30 plus a snapshot 10 plus a bonus 5 saves 45.
    val completionXp =
        (existingSession?.gainedXp ?: 0) +
                snapshot.gainedXp +
                questionBonus

    val completionActivityStarted = existingSession?.uploadStarted == true

    val totalPasses = previousPasses + snapshot.newPasses

    syncDao.saveSessions(
        completions = listOf(
            SessionCompletionEntity(
                accountId = account.uid,
                sessionId = selection.sessionId,
                date = completionDate,
                gainedXp = completionXp,
                uploadStarted = completionActivityStarted,
                accuracy = accuracy,
                passedTimes = totalPasses,
                activityLaunchId = existingSession?.activityLaunchId,
                activityQuestions = existingSession?.activityQuestions
            )
        )
    )

    // Only new passes lead to studied marking and lesson completion.
    if (snapshot.newPasses <= 0) {
        return
    }

    markStudied(
        partIds = listOf(selection.sessionPartId),
        did = account.did
    )
    queueLessonCompletion(
        data = account,
        lesson = selection.lesson,
        date = date
    )
}
