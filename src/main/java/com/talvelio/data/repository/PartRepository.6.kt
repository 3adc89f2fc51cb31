package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.PartDao
import com.talvelio.data.source.local.entities.PartEntity
import javax.inject.Singleton
import kotlin.jvm.internal.Ref

@Singleton
class PartRepository {

    // Walks the children of the part with the given pid, depth first. Once the current part has
    // been passed, it returns the first playable part found after it. Course parts are entered
    // recursively and every visited id is recorded so that no part is handled twice.
    private suspend fun getNextMediacastFindNext(
        visited: MutableSet<Long>,
        foundCurrent: Ref.BooleanRef,
        ancestors: Set<Long>,
        useCatalog: Boolean,
        repository: PartRepository,
        accountId: String,
        dao: PartDao,
        current: PartEntity,
        pid: Long
    ): PartEntity? {
        // Stop on a repeat visit, and, before the current part is found, enter only its ancestors,
        // since no other subtree can hold it.
        if (!visited.add(pid) || !(foundCurrent.element || ancestors.contains(pid))) return null

        val part = if (useCatalog) repository.catalogPart(pid, accountId) else dao.getPartById(pid)

        for (childId in part?.children ?: emptyList()) {
            if (childId == current.pid) {
                // The current part itself is never returned; only parts after it count.
                foundCurrent.element = true
                continue
            }
            if (ContentPartIds.courseId(childId) != null) {
                val result = getNextMediacastFindNext(
                    visited,
                    foundCurrent,
                    ancestors,
                    useCatalog,
                    repository,
                    accountId,
                    dao,
                    current,
                    childId
                )
                if (result != null) return result
                // A course with no match is skipped, so the search goes on with its later
                // siblings.
                continue
            }
            if (foundCurrent.element && childId > 0L && visited.add(childId)) {
                val child = dao.getPartById(childId)
                // A stored part with no children is skipped, but a part missing from the dao is
                // still tried.
                if (child?.children?.isEmpty() == true) continue

                val target = if (useCatalog) repository.catalogPart(childId, accountId) else child
                val result = getNextMediacastFirstPlayable(
                    repository,
                    accountId,
                    dao,
                    target?.children ?: emptyList()
                )
                if (result != null) return result
            }
        }
        return null
    }
}
