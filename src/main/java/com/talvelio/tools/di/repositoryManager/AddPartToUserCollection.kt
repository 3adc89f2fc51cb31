/*
 * Adds a part's root to the user's collection and then emits Unit to the collector. A root part is
 * stored as it is; otherwise the part named by its first parent, or else by its own pid, is loaded
 * from the part table and stored.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.PartEntity
import kotlinx.coroutines.flow.FlowCollector

private suspend fun addPartToUserCollection(
    it: FlowCollector<Unit>,
    partEntity: PartEntity?,
    repository: PartRepository,
    updateRootLastVisit: Boolean
) {
    if (partEntity?.isRootParent() == true) {
        repository.insertRootPartToUserCollection(partEntity)
        // Last visit is kept in whole seconds, so 5999 ms becomes 5.
        if (updateRootLastVisit) repository.updatePartLastVisit(
            partEntity.pid,
            (System.currentTimeMillis() / 1000)
        )
    } else if (partEntity?.parents?.firstOrNull() ?: partEntity?.pid != null)
        repository.appDatabase.partDao()
            .getPartById(partEntity?.parents?.firstOrNull() ?: partEntity?.pid ?: 0)?.let {
                repository.insertRootPartToUserCollection(it)
                if (updateRootLastVisit) repository.updatePartLastVisit(
                    it.pid,
                    (System.currentTimeMillis() / 1000)
                )
            }
    // Unit is emitted even when the part is null or its root is not found.
    it.emit(Unit)
}
