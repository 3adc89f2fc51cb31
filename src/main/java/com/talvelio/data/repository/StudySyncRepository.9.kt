package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.StudySyncRequest
import com.talvelio.data.source.remote.api.StudySyncResponse
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudySyncRepository @Inject constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
    private val pacing: StudySyncPacing,
    private val syncDao: StudyProgressDao,
    private val experienceSync: ExperienceSync,
    private val mediacastSync: MediacastSync,
    private val lexemeExamplesSync: LexemeExamplesSync,
) {
    /**
     * Uploads the locally stored progress of the account, if there is any, at the current sync version.
     */
    private suspend fun uploadPending(data: AccountData, onUpload: (StudySyncRequest) -> Unit) {
        if (!hasPendingProgress(data)) return
        // Waiting for a pacing turn happens only once something is pending. The progress is then
        // read again inside, because it may have changed during the wait.
        withPacedAccount(data) { account ->
            val pending = pendingProgress(account)
            if (pending.isEmpty) return@withPacedAccount
            // Pending progress with no stored sync version row throws IllegalStateException here
            // instead of uploading without a version.
            val status = checkNotNull(syncDao.getVersion(account.uid))
            exchange(account, status, pending, onUpload)
        }
    }

    /**
     * Stops at the first non-empty source, so later DAO and sync queries run only when the earlier
     * ones found nothing.
     */
    private suspend fun hasPendingProgress(data: AccountData): Boolean = session.withAccount(data.uid) {
        syncDao.getPendingSessions(data.uid).isNotEmpty() ||
            syncDao.getPendingControls(data.uid).isNotEmpty() ||
            syncDao.getPendingActivityAnswers(data.uid).isNotEmpty() ||
            syncDao.getPendingFlashcardReviews(data.uid).isNotEmpty() ||
            syncDao.getPendingMcqAnswers(data.uid).isNotEmpty() ||
            syncDao.getPendingLessons(data.uid).isNotEmpty() ||
            syncDao.getPendingLexemes().any { row -> row.accountId == data.uid } ||
            syncDao.getPendingCourse(data.uid) != null ||
            syncDao.getPendingCourseChanges(data.uid).isNotEmpty() ||
            mediacastSync.hasPending(data.uid) ||
            lexemeExamplesSync.hasPending(data.uid) ||
            experienceSync.hasPending(data)
    }

    private suspend fun <T> withPacedAccount(data: AccountData, block: suspend (AccountData) -> T): T {
        // The turn is awaited before the account session is entered, so the session is not held
        // while waiting.
        pacing.awaitTurn(data.uid)
        return session.withAccount(data.uid) { block(data) }
    }

    /**
     * Every sync call goes through the pacing keyed by the account's uid.
     */
    private suspend fun sendSync(data: AccountData, request: StudySyncRequest): StudySyncResponse =
        pacing.request(data.uid) { api.syncStudyProgress(data.token, request) }

    internal suspend fun pendingProgress(data: AccountData) = PendingProgress(
        sessions = syncDao.getPendingSessions(data.uid),
        answers = syncDao.getPendingActivityAnswers(data.uid),
        lessons = syncDao.getPendingLessons(data.uid),
        lexemes = pendingLexemes(),
        course = syncDao.getPendingCourse(data.uid),
        news = syncDao.getPendingCourseChanges(data.uid),
        experience = experienceSync.pending(data),
        mediacasts = mediacastSync.pending(data.uid),
        lexemeExamples = lexemeExamplesSync.pending(data.uid),
    )
}
