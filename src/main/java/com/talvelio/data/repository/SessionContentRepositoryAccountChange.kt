/*
 * Suspends until the active account is a different object from expected, then cancels the given
 * scope.
 */
package com.talvelio.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first

internal suspend fun SessionContentRepository.awaitAccountChange(scope: CoroutineScope, expected: AccountSession.ActiveAccount) {
    accountSession.activeAccount.first { it !== expected }
    scope.cancel()
}
