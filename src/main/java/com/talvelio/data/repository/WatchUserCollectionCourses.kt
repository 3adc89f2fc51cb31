/*
 * Refreshes Home courses whenever the course list derived from user collections changes.
 */
package com.talvelio.data.repository

import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun PartRepository.watchUserCollectionCourses() {
    appDatabase.invalidationTracker.createFlow("UserCollectionEntity")
        .let { flow -> CourseCollectionFlow(flow, this) }
        .distinctUntilChanged()
        .collect(HomeCourseRefresher(this))
}
