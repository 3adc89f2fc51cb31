/*
 * Seeds the selection with the first defaultCount remote dictionaries and uses each one's list
 * index as its priority, so index 0 comes first.
 */
package com.talvelio.data.repository

import com.talvelio.tools.utils.DataMapper
import com.talvelio.usecase.accountManager.AccountData

internal suspend fun DictionaryRepository.insertDefaultDictionaries(accountData: AccountData, defaultCount: Int) {
    loadDictionaries(accountData)
        .take(defaultCount)
        .mapIndexed { index, response ->
            DataMapper.run { response.toDictionaryEntity() }.copy(priority = index)
        }.also { selected ->
            appDatabase.selectedDictionaryDao().insertAll(selected)
        }
}
