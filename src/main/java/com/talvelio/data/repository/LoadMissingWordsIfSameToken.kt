/*
 * Loads missing words for the given data only when its token matches the account's token.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.loadMissingWordsIfSameToken(
    account: AccountData,
    data: AccountData,
) {
    if (data.token == account.token) loadMissingWords(data)
}
