/*
 * Builds a studied-state summary for each part in order, attaches it to the part and emits the
 * part's pid once it is ready.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.PartEntity
import com.talvelio.data.models.StudiedStateModel
import kotlinx.coroutines.flow.FlowCollector

private suspend fun emitPartStudiedState(
    it: FlowCollector<Long>,
    partsList: List<PartEntity>,
    repository: PartRepository
) {
    for (info in partsList) {
        val stateInfo = StudiedStateModel()
        // The total is the child count even for a lesson, which adds only itself (zero or one) to
        // studiedCount.
        stateInfo.totalLessonsCount = info.children.size
        stateInfo.childTypeName = info.childTypeName.fa
        if (info.isLesson()) {
            if (repository.isPartStudied(info))
                stateInfo.studiedCount++
        } else {
            for (childPid in info.children) {
                // Children missing from the table are skipped, so studiedCount can stay below the
                // total.
                repository.appDatabase.partDao().getPartById(childPid)?.let {
                    if (repository.isPartStudied(it))
                        stateInfo.studiedCount++
                }
            }
        }
        info.stateModel = stateInfo
        it.emit(info.pid)
    }
}
