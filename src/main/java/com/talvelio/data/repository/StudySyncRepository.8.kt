package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.remote.api.StudySyncRequest
import com.talvelio.usecase.accountManager.AccountData
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudySyncRepository @Inject constructor(
    private val database: AppDatabase,
    private val syncDao: StudyProgressDao,
    private val experienceSync: ExperienceSync,
) {

    /**
     * Syncs local study progress with the server. If an I/O error hits after a
     * request was already handed to [onBeforeRemoteWrite], the local state is
     * reconciled and the pending upload is retried; otherwise the error is rethrown.
     */
    private suspend fun exchangeProgress(
        account: AccountData,
        force: Boolean,
        onBeforeRemoteWrite: (StudySyncRequest) -> Unit,
    ) {
        var writeObserved = false

        val observeWrite: (StudySyncRequest) -> Unit = { request ->
            writeObserved = true
            onBeforeRemoteWrite(request)
        }

        try {
            val localChangesPending = withPacedAccount(account) { scopedAccount ->
                exchangeDidRead(scopedAccount, force, observeWrite)
            }
            if (localChangesPending) uploadPending(account, observeWrite)
        } catch (error: IOException) {
            // The flag is set only once a request has reached onBeforeRemoteWrite; an I/O error
            // before that point propagates unchanged.
            if (!writeObserved) throw error

            withPacedAccount(account) { reconcile(it, pendingProgress(it)) }

            // The retry passes the raw callback, not observeWrite, so a second I/O error here
            // propagates instead of being reconciled again.
            uploadPending(account, onBeforeRemoteWrite)
        }
    }

    private suspend fun exchangeDidRead(
        account: AccountData,
        force: Boolean,
        onBeforeRemoteWrite: (StudySyncRequest) -> Unit,
    ): Boolean {
        val currentVersion = syncDao.getVersion(account.uid)

        val localProgress = pendingProgress(account)

        val vocabularyVersion = database
            .versionDao()
            .getByTitle(vocabularyVersionKey(account.uid))
        // Only version 1 counts as present; a missing row or any other version triggers a
        // reconcile.
        val vocabularyExists = vocabularyVersion
            ?.version == 1
        val selectedCourseExists = database
            .versionDao()
            .getByTitle("nest-current-course-id") != null
        val extendedSyncExists = database
            .versionDao()
            .getByTitle(extendedSyncKey(account.uid)) != null

        val reconcileRequired = localProgress.uploadStarted ||
            !vocabularyExists ||
            !selectedCourseExists ||
            !extendedSyncExists ||
            experienceSync.needsRestore(account) ||
            localProgress.courseChanges.any { course ->
                if (
                    course.lastStudyAt != null ||
                    (course.pendingHidden == null && course.pendingBookmark == null)
                ) {
                    false
                } else {
                    course.progressPendingAt == null
                }
            }

        // Returning true makes exchangeProgress run uploadPending afterwards.
        if (currentVersion == null || reconcileRequired) {
            // No synced version yet, or the local state needs a full reconcile.
            reconcile(account, localProgress)
            return true
        }

        if (localProgress.course != null || localProgress.courseChanges.isNotEmpty()) {
            val response = sendSync(
                account,
                StudySyncRequest(currentVersion)
            )
            applySync(account, response, localProgress, false)
            return true
        }

        // Without force, empty local progress skips the network and leaves nothing to upload.
        if (!force && localProgress.isEmpty) return false

        // This path returns false, so no follow-up upload runs.
        exchange(account, currentVersion, localProgress, onBeforeRemoteWrite)
        return false
    }

}
