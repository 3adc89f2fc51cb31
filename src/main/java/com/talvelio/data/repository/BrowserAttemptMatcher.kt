/*
 * Sets the shared BooleanRef to whether the repository finds a pending purchase for the account's
 * uid and attemptId, using a fresh CheckoutAttemptState.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

import kotlin.jvm.internal.Ref

private class BrowserAttemptMatcher(
    private val matches: Ref.BooleanRef,
    private val repository: CheckoutRepository,
    private val attemptId: String
) {
    operator fun invoke(data: AccountData) {
        matches.element =
            repository.findPending(
                data.uid,
                CheckoutAttemptState(),
                attemptId
            ) != null
    }
}
