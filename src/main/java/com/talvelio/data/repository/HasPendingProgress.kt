/*
 * Reports whether progress is pending; check throws IllegalStateException when the two accounts'
 * tokens differ.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.hasPendingProgressFor(
    account: AccountData,
    accountData: AccountData,
): Boolean {
    check(accountData.token == account.token)
    return !pendingProgress(accountData).isEmpty
}
