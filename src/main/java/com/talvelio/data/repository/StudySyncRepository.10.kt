package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.LexemeProgress
import com.talvelio.data.source.remote.api.StudySyncRequest
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudySyncRepository @Inject constructor(
    private val database: AppDatabase
) {
    // Only user words with a positive id that fits in an Int are sent as lexeme progress
    suspend fun pendingLexemes(): List<LexemeProgress> =
        database.entitiesDao().getAllUserWords()
            .filter { it.wid in 1L..Int.MAX_VALUE.toLong() }
            .map { it.toLexemeProgress() }

    private suspend fun reconcile(data: AccountData, pending: PendingProgress): Long {
        val remote = sendSync(data, StudySyncRequest(clientVersion = -1))
        // Full restore from the server; the upload is not treated as acknowledged
        return applySync(data, remote, pending, uploadAcknowledged = false, fullRestore = true)
    }
    private suspend fun exchange(
        data: AccountData,
        serverVersion: Long,
        pending: PendingProgress,
        onUploadingChanged: (StudySyncRequest) -> Unit,
    ) {
        val (contextLexemes, normalLexemes) = pending.lexemes.partition {
            it.translateInContext != null
        }
        // When only one kind of lexeme is present, everything goes in a single batch.
        if (contextLexemes.isEmpty() || normalLexemes.isEmpty()) {
            exchangeBatch(data, serverVersion, pending, onUploadingChanged)
            return
        }
        // Lexemes without an in-context translation go first, together with the rest of the
        // pending progress.
        val acknowledgedVersion = exchangeBatch(
            data,
            serverVersion,
            pending.copy(lexemes = normalLexemes),
            onUploadingChanged,
        )
        // Starts from the version the first batch returned, so the two uploads apply in order;
        // this batch carries only the in-context lexemes, so the other pending fields go up just
        // once.
        exchangeBatch(
            data,
            acknowledgedVersion,
            PendingProgress(lexemes = contextLexemes),
            onUploadingChanged,
        )
    }
}
