/*
 * Returns the given account data, possibly null, unchanged on sign-out.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun signOutSyncAccount(
    data: AccountData?,
): AccountData? = data
