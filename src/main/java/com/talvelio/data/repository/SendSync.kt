/*
 * Refreshes purchase eligibility after a sync, and logs and swallows any failure that is not a
 * cancellation.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.CancellationException

internal suspend fun StudySyncRepository.sendSync(
    data: AccountData,
    account: AccountSession.ActiveAccount,
    network: Long,
) {
    try {
        profiles.refreshEligibilityAfterSync(data, account, network)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Only the exception's class name is logged, not its message or stack trace.
        SentryLogcatAdapter.w(
            "Sync",
            "Could not refresh purchase eligibility after sync: ${e.javaClass.simpleName}",
        )
    }
}
