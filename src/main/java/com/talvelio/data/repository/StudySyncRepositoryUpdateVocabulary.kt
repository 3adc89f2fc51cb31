/*
 * Runs a vocabulary change for an account, checking the expected uid first, then schedules a
 * progress upload when asked and either pending lexemes or pending lexeme examples are non-empty.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

private suspend fun <T> StudySyncRepository.updateVocabulary(
    account: AccountData,
    expectedUid: String?,
    change: suspend () -> T,
    scheduleSync: Boolean
): T {
    check(expectedUid == null || account.uid == expectedUid)
    val result = change()
    if (!scheduleSync) return result
    pendingLexemes().takeIf { it.isNotEmpty() }?.let {
        scheduleProgressUpload(account.uid)
        return result
    }
    lexemeExamplesSync.pending(account.uid).takeIf { it.isNotEmpty() }?.let {
        scheduleProgressUpload(account.uid)
    }
    return result
}
