/*
 * Schedules an upload when a refresh is requested or progress is pending, passing refresh on to
 * the scheduler.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.enqueueStartupSyncForAccount(
    refresh: Boolean,
    accountData: AccountData,
) {
    if (refresh || !pendingProgress(accountData).isEmpty) {
        scheduleProgressUpload(accountData.uid, refresh)
    }
}
