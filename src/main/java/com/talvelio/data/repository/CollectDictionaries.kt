/*
 * Merges locally selected dictionaries with the remote catalogue by id and returns each one with
 * its download status. Selected entries keep their stored priority and unselected ones get
 * Int.MAX_VALUE. A selected entry whose merged copy differs is saved back to the database. A
 * failed remote load is tolerated only when a local selection exists.
 */
package com.talvelio.data.repository

import com.tonyodev.fetch2.Download
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.tools.utils.DataMapper
import com.talvelio.usecase.accountManager.AccountData
import java.util.concurrent.CancellationException

internal suspend fun DictionaryRepository.collectDictionaries(
    accountData: AccountData,
    selectedOnly: Boolean,
    downloadingItems: List<Download>,
): List<DictionaryEntity> {
    val database = appDatabase
    val dao = database.selectedDictionaryDao()
    val selectedById = dao.getAll().associateBy(DictionaryEntity::id)
    // When only selected dictionaries are wanted and none exist, the remote catalogue is never
    // fetched.
    if (selectedOnly && selectedById.isNotEmpty().not()) {
        return emptyList()
    }

    val remoteById = try {
        loadDictionaries(accountData)
            .map { DataMapper.run { it.toDictionaryEntity() } }
            .associateBy(DictionaryEntity::id)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Without any selected dictionary there is nothing to fall back on
        if (selectedById.isEmpty().not()) emptyMap() else throw error
    }

    val byId = if (selectedOnly) {
        selectedById.mapValues { (id, selectedEntity) -> remoteById[id] ?: selectedEntity }
    } else {
        // Right-hand entries win in map addition, so remote data replaces a selected entry with
        // the same id.
        selectedById + remoteById
    }

    return byId.values.map { dictionary ->
        val selectedEntity = selectedById[dictionary.id]
        val updatedEntity = dictionary.copy(priority = selectedEntity?.priority ?: Int.MAX_VALUE)
        if (selectedEntity != null && selectedEntity != updatedEntity) {
            dao.insert(updatedEntity)
        }
        populateDictionaryStatus(updatedEntity, downloadingItems, selectedEntity != null)
    }
}
