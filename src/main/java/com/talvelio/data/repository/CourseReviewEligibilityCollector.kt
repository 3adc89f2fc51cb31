/*
 * Turns each upstream string-set emission into a course-review eligibility flag for one part.
 */
package com.talvelio.data.repository

import kotlinx.coroutines.flow.FlowCollector

class CourseReviewEligibilityCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: PartRepository,
    private val coursePartId: Long,
) : FlowCollector<Set<String>> {

    override suspend fun emit(value: Set<String>) {
        // Set contents are ignored; emissions only trigger a recheck.
        downstream.emit(repository.sessionContent.canRequestCourseReview(coursePartId))
    }
}
