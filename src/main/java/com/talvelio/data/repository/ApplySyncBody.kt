/*
 * Merges a study sync response into the local database for one account and returns the response's
 * version. Pending local session rows are reconciled with the returned sessions and saved first.
 * Remote sessions that have no pending row are then upserted in pages, and completed sessions are
 * marked studied together with the lesson ids from the progress projection. Vocabulary, courses,
 * experiences, mediacasts and lexeme examples go to their own helpers with the same
 * acknowledgement flag. Version markers are written only after all of these have been applied.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.local.entities.StudySyncVersionEntity
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.remote.api.StudySyncResponse
import com.talvelio.data.source.remote.api.SyncedSession
import com.talvelio.usecase.accountManager.AccountData

/**
 * When uploadAcknowledged is true, every pending session row and pending answer is marked synced.
 * fullRestore is passed on to the course and experience helpers and also writes the extended sync
 * key.
 */
internal suspend fun applySyncBody(

    response: StudySyncResponse,

    repository: StudySyncRepository,

    account: AccountData,

    pending: StudySyncRepository.PendingProgress,

    uploadAcknowledged: Boolean,

    fullRestore: Boolean

): Long {

    // A missing version throws IllegalArgumentException before anything is written.
    val version = requireNotNull(response.version) { " sync response is missing a version" }

    // Ids outside 1..Int.MAX_VALUE, such as 0 or -5, are dropped. When ids repeat, associateBy
    // keeps the last session.
    val remoteByCompletionId = response.sessions

        .orEmpty()

        .filter { it.sessionId in 1L..Int.MAX_VALUE.toLong() }

        .associateBy(SyncedSession::sessionId)

    // This set is mutable because acknowledged local completions are added to it further down.
    val completedSessionIds = remoteByCompletionId.values

        .filter { with(StudySyncRepository) { it.passCount() } > 0 }

        .mapTo(mutableSetOf(), SyncedSession::sessionId)

    val uploadedSessionIds = repository.progressProjection.applyLessons(

        account.uid,

        pending.lessons,

        response.lessons.orEmpty(),

        uploadAcknowledged

    )



    // Without an acknowledgement, a pending row counts as uploaded only when no activity

    // upload is still queued and the returned session confirms that row.

    val sessionRowsToSave = pending.sessions.map { local ->

        val remote = remoteByCompletionId[local.sessionId]

        val questions = with(repository) { local.pendingActivityQuestions() }

        val upload = questions.upload

        // The branch order matters. An acknowledgement wins, and a queued activity upload keeps
        // the row unsynced. Otherwise the row needs uploadStarted plus a returned session that
        // confirms it: playback for rows without an activityLaunchId, or an activity match on the
        // current answer count.
        val uploaded = when {

            uploadAcknowledged -> true

            upload != null -> false

            local.activityLaunchId == null -> local.uploadStarted && remote != null &&

                with(StudySyncRepository) { remote.containsPlayback(local) }

            else -> local.uploadStarted && remote != null &&

                with(StudySyncRepository) { remote.matchesActivity(

                    StudySyncRepository.ActivityUpload(local, questions.answers.size)

                ) }

        }

        // Answers already confirmed by the returned session are dropped from the queue

        val remainingAnswers = if (upload != null && remote != null &&

            with(StudySyncRepository) { remote.matchesActivity(upload) }

        ) {

            // Example: 5 queued answers with a confirmed upload covering 3 leave the last 2
            // queued.
            questions.answers.drop(upload.answerCount)

        } else {

            questions.answers

        }

        local.copy(

            date = if (local.activityLaunchId == null) {

                // For rows without an activity, the later non-null date wins, and the result is
                // null only when both dates are null.
                listOfNotNull(local.date, remote?.date).maxOrNull()

            } else {

                local.date

            },

            passedTimes = if (local.activityLaunchId == null) {

                // A missing remote session counts as 0, so these counters never fall below their
                // local values.
                maxOf(local.passedTimes, remote?.let { with(StudySyncRepository) { it.passCount() } } ?: 0)

            } else {

                local.passedTimes

            },

            gainedXp = if (local.activityLaunchId == null) {

                maxOf(local.gainedXp, remote?.gainedXp ?: 0)

            } else {

                local.gainedXp

            },

            accuracy = if (local.activityLaunchId == null) {

                maxOf(local.accuracy, remote?.accuracy ?: 0)

            } else {

                local.accuracy

            },

            isSynced = uploaded,

            uploadStarted = false,

            activityQuestions = if (uploaded) {

                // A synced row clears its queue. An unsynced row keeps only the answers still
                // unconfirmed, re-encoded.
                null

            } else {

                with(repository) {

                    StudySyncRepository.ActivityQuestionQueue(remainingAnswers).encode()

                }

            }

        )

    }

    repository.syncDao.saveSessions(sessionRowsToSave)



    // Pending ids are left out of the remote pass so the merged rows saved above are not
    // overwritten.
    val stalePendingSessionIds = pending.sessions.mapTo(mutableSetOf(), SessionCompletionEntity::sessionId)

    // Pages of 900 keep each id list passed to getSessions bounded.
    remoteByCompletionId.values

        .filterNot { it.sessionId in stalePendingSessionIds }

        .chunked(900)

        .forEach { remoteSessionsPage ->

            val existingById = repository.syncDao

                .getSessions(account.uid, remoteSessionsPage.map(SyncedSession::sessionId))

                .associateBy(SessionCompletionEntity::sessionId)

            remoteSessionsPage

                .map { remote ->

                    val existing = existingById[remote.sessionId]

                    // Remote values win over the stored row, and the stored row wins over
                    // defaults. Accuracy falls back to 100 for a passed session and 0 otherwise.
                    // passedTimes never drops, and activityLaunchId is kept from the stored row.
                    SessionCompletionEntity(

                        accountId = account.uid,

                        sessionId = remote.sessionId,

                        date = remote.date ?: existing?.date,

                        gainedXp = remote.gainedXp ?: existing?.gainedXp ?: 0,

                        isSynced = true,

                        accuracy = remote.accuracy

                            ?: existing?.accuracy

                            ?: if (with(StudySyncRepository) { remote.passCount() } > 0) 100 else 0,

                        passedTimes = maxOf(

                            with(StudySyncRepository) { remote.passCount() },

                            existing?.passedTimes ?: 0

                        ),

                        activityLaunchId = existing?.activityLaunchId

                    )

                }

                .let { repository.syncDao.saveSessions(it) }

        }



    // Only an acknowledged upload counts locally passed sessions as completed and marks the
    // pending answers synced.
    if (uploadAcknowledged) {

        completedSessionIds += sessionRowsToSave

            .filter { it.passedTimes > 0 }

            .map(SessionCompletionEntity::sessionId)

        repository.syncDao.updateActivityAnswers(

            pending.answers.map { it.copy(isSynced = true) }

        )

    }

    // Session ids are mapped to part ids through ContentPartIds.sessionPartId before joining the
    // lesson ids from applyLessons.
    repository.markStudied(

        completedSessionIds.map(ContentPartIds::sessionPartId) + uploadedSessionIds,

        account.did

    )

    repository.applyVocabulary(response.lexemes.orEmpty(), pending.lexemes, uploadAcknowledged)

    repository.courseSync.apply(

        accountId = account.uid,

        courses = response.courses.orEmpty(),

        pending = pending.course,

        uploadAcknowledged = uploadAcknowledged,

        fullRestore = fullRestore,

        pendingVisibility = pending.courseChanges

    )

    repository.experienceSync.apply(

        account = account,

        response = response.experiences.orEmpty(),

        pending = pending.experiences,

        uploadAcknowledged = uploadAcknowledged,

        fullRestore = fullRestore

    )

    repository.mediacastSync.apply(

        accountId = account.uid,

        remote = response.mediacasts.orEmpty(),

        sent = pending.mediacasts,

        uploadAcknowledged = uploadAcknowledged

    )

    repository.lexemeExamplesSync.apply(

        accountId = account.uid,

        response = response.lexemeExamples.orEmpty(),

        sent = pending.lexemeExamples,

        uploadAcknowledged = uploadAcknowledged

    )



    // The version is stored only after every section above is applied, so a failure earlier leaves
    // the stored version unchanged.
    repository.syncDao.saveVersion(StudySyncVersionEntity(account.uid, version))

    // The vocabulary backfill marker is written on every call. The extended sync key is written
    // with value 1, and only on a full restore.
    repository.database.versionDao().insert(

        VersionEntity(

            title = StudySyncRepository.vocabularyVersionKey(account.uid),

            version = StudySyncRepository.VOCABULARY_BACKFILLED

        )

    )

    if (fullRestore) {

        repository.database.versionDao().insert(

            VersionEntity(

                title = StudySyncRepository.extendedSyncKey(account.uid),

                version = 1

            )

        )

    }

    return version

}
