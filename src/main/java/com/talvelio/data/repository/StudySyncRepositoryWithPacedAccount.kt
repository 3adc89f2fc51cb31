/*
 * Runs the operation with the given account only after checking that its token equals the current
 * account's token.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

private suspend fun <T> StudySyncRepository.withPacedAccount(
    account: AccountData,
    current: AccountData,
    operation: suspend (AccountData) -> T
): T {
    check(account.token == current.token)
    return operation(account)
}
