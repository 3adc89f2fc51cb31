package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

// Sync entry points that restore saved progress, import bundled vocabulary and push
// queued progress for an account.
@Singleton
class StudySyncRepository @Inject constructor(
    private val session: AccountSession,
    private val connectivity: ConnectivityMonitor,
    private val pacing: StudySyncPacing,
    private val englishLexemeSeed: EnglishLexemeSeed,
    private val syncDao: StudyProgressDao
) {
    /**
     * Serializes restores so the version check and the restore after it act as one step; two
     * concurrent callers cannot both see a missing version and restore twice.
     */
    private val progressLock = Mutex()

    internal suspend fun restoreInitialProgress(onRetryWait: () -> Unit) {
        val data = session.withAccount { account -> account }
        progressLock.withLock {
            // Nothing to restore once the account already has a stored version.
            val uid = session.withAccount(data.uid) { account -> syncDao.getVersion(account.uid) == null }
            if (!uid) return

            if (pacing.remainingDelayMillis(data.uid) > 0L) onRetryWait()
            try {
                restoreProgress(data)
            } catch (error: HttpException) {
                // Too many requests: wait and retry once.
                if (error.code() != 429) throw error
                // A second failure, or any non-429 error, propagates to the caller.
                onRetryWait()
                restoreProgress(data)
            }
        }
    }

    private suspend fun restoreProgress(data: AccountData) {
        withPacedAccount(data) { account ->
            reconcile(account, pendingProgress(account))
            loadMissingWords(account)
        }
    }

    internal suspend fun importBundledVocabulary() {
        // The import runs before the connectivity check, so it happens even offline; missing words
        // load only when it returns true and the device is online.
        if (!englishLexemeSeed.importIfNeeded() || !connectivity.isOnline()) return
        session.withCurrentAccount(null) { data -> loadMissingWords(data) }
    }

    internal suspend fun syncQueuedProgress(
        accountId: String?,
        refresh: Boolean = false
    ) {
        // Only accounts that already have a stored version are synced.
        var signedInAccount: AccountData? = null
        session.withCurrentAccount(accountId) { data ->
            if (syncDao.getVersion(data.uid) != null) signedInAccount = data
        }
        // Synced after withCurrentAccount returns, outside its block.
        signedInAccount?.let { syncAccount(it, refresh) }
    }
}
