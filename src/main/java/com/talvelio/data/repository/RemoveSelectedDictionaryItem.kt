/*
 * Removes a dictionary's offline copy through fileUtil, keyed only by the entity's id.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.DictionaryEntity

internal fun DictionaryRepository.removeSelectedDictionaryItem(dictionaryEntity: DictionaryEntity) {
    fileUtil.removeOfflineDictionary(dictionaryEntity.id)
}
