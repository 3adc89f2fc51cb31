package com.talvelio.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-reads the current course resume of [partId] for every upstream emission.
 */
internal class CourseResumeFlow(
    private val upstream: Flow<Set<*>>,
    private val repository: PartRepository,
    private val partId: Long,
    private val account: AccountSession.ActiveAccount
) : Flow<CourseResume?> {
    /**
     * Each collect call starts a new upstream collection, and every upstream emission yields one
     * resume.
     */
    override suspend fun collect(collector: FlowCollector<CourseResume?>) {
        upstream.collect(CourseResumeCollector(collector, repository, partId, account))
    }
}
