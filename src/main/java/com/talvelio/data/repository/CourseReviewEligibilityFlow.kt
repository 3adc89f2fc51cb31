/*
 * Wraps a string-set flow so collecting it yields one eligibility Boolean per upstream value,
 * using the matching collector.
 */
package com.talvelio.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CourseReviewEligibilityFlow(
    private val upstream: Flow<Set<String>>,
    private val repository: PartRepository,
    private val coursePartId: Long,
) : Flow<Boolean> {

    /**
     * Cold: each collect call subscribes upstream anew with a fresh collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            CourseReviewEligibilityCollector(
                downstream = collector,
                repository = repository,
                coursePartId = coursePartId,
            )
        )
    }
}
