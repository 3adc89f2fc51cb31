/*
 * Extension on the repository that records whether a dictionary is selected by delegating to
 * saveDictionarySelection.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.usecase.accountManager.AccountData

suspend fun DictionaryRepository.setSelected(account: AccountData, dictionary: DictionaryEntity, selected: Boolean) {
    saveDictionarySelection(dictionary, selected)
}
