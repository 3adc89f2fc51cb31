/*
 * Turns each table-change signal into a fresh list of course ids from user collections.
 */
package com.talvelio.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CourseCollectionFlow(
    private val flow: Flow<Set<String>>,
    private val repository: PartRepository,
) : Flow<List<Pair<Long, Boolean>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<Long, Boolean>>>) {
        // Every collection starts the upstream again with its own mapper, so collectors share no
        // state.
        flow.collect(CourseCollectionMapper(collector, repository))
    }
}
