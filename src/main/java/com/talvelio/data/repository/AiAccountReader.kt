/*
 * Pairs an account identity with its AI cache entry. The active account must match the identity,
 * or checkNotNull throws. When the repository holds no valid cache for accountId, a new
 * CachedAiAccount is created and installed.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

import kotlin.Pair

private class AiAccountReader(
    private val repository: CheckoutRepository,
    private val accountId: String
) {
    operator fun invoke(identity: AccountData): Pair<AccountData, CheckoutRepository.CachedAiAccount> {
        val account = repository.session.activeAccount.value?.takeIf { it.matches(identity) }
        val stableAccount = checkNotNull(account)
        val cached =
            repository.cachedAiAccount(accountId) ?: CheckoutRepository.CachedAiAccount(
                active = stableAccount,
                accountId = accountId
            ).also { repository.aiCache = it }
        return identity to cached
    }
}
