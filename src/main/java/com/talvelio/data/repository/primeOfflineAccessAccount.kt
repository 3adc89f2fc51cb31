/*
 * Refreshes offline access only for accounts whose uid already has a stored sync version.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.primeOfflineAccessAccount(data: AccountData) {
    if (syncDao.getVersion(accountId = data.uid) != null) {
        refreshOfflineAccess(data = data)
    }
}
