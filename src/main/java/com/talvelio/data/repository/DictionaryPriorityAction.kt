/*
 * Writes a dictionary's priority to the selected-dictionary DAO via the repository's database.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

suspend fun DictionaryRepository.dictionaryPriority(
    account: AccountData,
    dictionaryId: String,
    priority: Int,
) = appDatabase.selectedDictionaryDao().updatePriority(dictionaryId, priority)
