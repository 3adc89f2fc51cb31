/*
 * Returns the given account data unchanged as the synced result.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun syncAccountData(
    data: AccountData,
): AccountData = data
