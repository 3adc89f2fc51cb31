/*
 * Builds a studied-progress state for each part in the list, attaches it to the part and emits the
 * part's pid, one per part and in list order. Overview parts, marked by their checksum, are scored
 * against completed session part ids fetched once up front for the current account. Lesson parts
 * count one if studied, and other parts count their studied child parts.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import com.talvelio.data.models.toPartEntity
import com.talvelio.data.models.StudiedStateModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Long>.emitPartStudiedStates(
    partsList: List<PartModel>,
    repository: PartRepository
) {
    // Session ids from the children of all overview parts, deduplicated so each session is queried
    // only once.
    val overviewSessionIds = partsList.asSequence()
        .filter { it.checksum == "nest-lesson-overview:v1" }
        .flatMap { part -> part.children.asSequence().mapNotNull(ContentPartIds::sessionId) }
        .distinct()
        .toList()
    val uid = repository.accountManager.getAccount()?.uid
    // With no account the set stays empty, so every overview part ends with a studied count of
    // zero.
    val completedSessionPartIds = if (uid == null) emptySet() else buildSet {
        // Each getSessions call receives at most 900 ids, and the results of all batches are
        // merged into one set.
        overviewSessionIds.chunked(900).forEach { chunk ->
            addAll(
                repository.appDatabase.studyProgressDao()
                    .getSessions(uid, chunk)
                    .filter { it.passedTimes > 0 }
                    .map { ContentPartIds.sessionPartId(it.sessionId) }
            )
        }
    }
    partsList.forEach { part ->
        val stateModel = StudiedStateModel(
            part.stateModel?.totalLessonsCount ?: part.children.size,
            childTypeName = part.childTypeName.fa
        )
        when {
            part.checksum == "nest-lesson-overview:v1" -> {
                // Counts the children that match an id rebuilt by sessionPartId from a session
                // passed at least once.
                stateModel.studiedCount =
                    part.children.count { it in completedSessionPartIds }
            }
            part.isLesson() -> {
                if (repository.isPartStudied(part.toPartEntity())) {
                    stateModel.studiedCount += 1
                }
            }
            else -> part.children.forEach { partId ->
                // children hold part ids
                repository.appDatabase.partDao().getPartById(partId)?.let { childPart ->
                    if (repository.isPartStudied(childPart)) stateModel.studiedCount += 1
                }
            }
        }
        // the new state is attached only once it is complete
        part.stateModel = stateModel
        emit(part.pid)
    }
}
