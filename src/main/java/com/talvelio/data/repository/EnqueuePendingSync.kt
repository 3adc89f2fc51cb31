/*
 * Schedules a progress upload for the account only when it has pending progress.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.enqueuePendingSyncForAccount(
    accountData: AccountData,
) {
    if (!pendingProgress(accountData).isEmpty) {
        scheduleProgressUpload(accountData.uid)
    }
}
