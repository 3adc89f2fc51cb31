/*
 * Streams the user's collection list, re-read whenever watched tables or a fallback value change.
 * Invoking launches two jobs in the given scope, one writing that shared fallback state, then
 * suspends emitting combined results.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.UserCollectionEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

class UserCollectionsEmitter(
    private val repository: PartRepository,
    private val collector: FlowCollector<List<UserCollectionEntity>>
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {

        // Initial null lets combine emit once the table flow fires, before any fallback exists.
        val changeTrigger = MutableStateFlow<UserCollectionEntity?>(null)

        coroutineScope.launch { repository.collectHomeCourseFallback(changeTrigger) }
        coroutineScope.launch { repository.watchUserCollectionCourses() }

        // Each table-change emission or fallback update re-reads the list.
        collector.emitAll(
            repository.appDatabase.invalidationTracker.createFlow(
                tables = *arrayOf(
                    "UserCollectionEntity",
                    "UserPartEntity",
                    "CourseStateEntity",
                    "VersionEntity",
                    "CatalogCacheEntity"
                )
            ).combine(changeTrigger) { ids, fallback -> repository.readUserCollectionsFor(ids, fallback) }
        )
    }
}
