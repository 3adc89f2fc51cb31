/*
 * Supplies session metadata taken directly from the given selection, with no lookup.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.completeActivityMetadataLoader(
    selection: InteractiveSelection,
    accountData: AccountData,
): SessionMetadata = selection.metadata
