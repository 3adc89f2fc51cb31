/*
 * Collects Set emissions and, ignoring each set's contents, re-reads the course resume of partId
 * for the given account across all courses, forwarding the possibly null result downstream.
 */
package com.talvelio.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class CourseResumeCollector(
    private val collector: FlowCollector<CourseResume?>,
    private val repository: PartRepository,
    private val partId: Long,
    private val account: AccountSession.ActiveAccount
) : FlowCollector<Set<*>> {
    override suspend fun emit(value: Set<*>) {
        collector.emit(
            repository.sessionContent.currentCourseResume(
                partId = partId,
                expectedAccount = account,
                restrictToSelectedCourse = false
            )
        )
    }
}
