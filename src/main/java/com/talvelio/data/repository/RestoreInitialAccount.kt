/*
 * Returns the given account data unchanged as the restored initial account.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun restoreInitialAccount(
    data: AccountData,
): AccountData = data
