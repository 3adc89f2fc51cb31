/*
 * Resolves the root course of a part, remembers it in the session and, when updateRootLastVisit is
 * set, stamps its last visit in epoch seconds, then emits one Unit on every path.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.PartEntity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.addPartToUserCollectionFlow(
    partEntity: PartEntity?,
    repository: PartRepository,
    updateRootLastVisit: Boolean
) {
    if (partEntity != null && partEntity.isRootParent()) {
        repository.sessionContent.rememberCourse(partEntity.pid)
        if (updateRootLastVisit) {
            // Milliseconds divided by 1000 truncate, so 1234567 ms gives 1234 s.
            repository.updatePartLastVisit(
                id = partEntity.pid,
                currentTimestampSecond = System.currentTimeMillis() / 1000
            )
        }
    } else {
        // Use the first parent as the root, or the part's own id when it has no parents.
        val rootPid = partEntity?.parents?.firstOrNull() ?: partEntity?.pid
        // A null partEntity leaves rootPid null, so nothing is remembered or stamped.
        if (rootPid != null) {
            // A root id with no stored row is skipped silently, and the emit below still runs.
            var rootPartEntity = repository.appDatabase.partDao().getPartById(rootPid)
            if (rootPartEntity != null) {
                repository.sessionContent.rememberCourse(rootPartEntity.pid)
                if (updateRootLastVisit) {
                    repository.updatePartLastVisit(
                        id = rootPartEntity.pid,
                        currentTimestampSecond = System.currentTimeMillis() / 1000
                    )
                }
            }
        }
    }
    emit(Unit)
}
