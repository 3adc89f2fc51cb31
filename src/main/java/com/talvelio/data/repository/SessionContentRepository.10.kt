package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val accountSession: AccountSession,
    private val connectivity: ConnectivityMonitor
) {
    private var currentSelection: SessionSelection? = null

    // Opens the session online when connected, otherwise offline; a temporary network
    // failure on the online path falls back to the offline path.
    suspend fun openSession(
        partId: Long,
        launchId: String,
        continuingPlaybackForAccount: String?,
        onBlocked: (AccountData, SessionMetadata) -> Unit,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit
    ): SessionOpenResult = accountSession.withAccount(continuingPlaybackForAccount) { account ->
        resetSelectionsForAccount(account)
        // Cleared before either path runs, so the previous session's selection never carries over.
        currentSelection = null
        val continuingPlayback = continuingPlaybackForAccount != null
        if (connectivity.isOnline()) {
            try {
                openOnlineSession(account, partId, launchId, continuingPlayback, onBlocked, onOpened)
            } catch (exception: Exception) {
                // Only temporary network failures fall back to offline; any other exception
                // reaches the caller unchanged.
                if (!isTemporaryNetworkFailure(exception)) throw exception
                // The offline path gets no launchId or onBlocked, so blocking is only reported
                // online.
                openOfflineSession(account, partId, continuingPlayback, onOpened)
            }
        } else {
            openOfflineSession(account, partId, continuingPlayback, onOpened)
        }
    }
}
