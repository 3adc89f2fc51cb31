/*
 * Recomputes the Home course fallback whenever Room reports a change to any of four tables.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.UserCollectionEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PartRepository.collectHomeCourseFallback(fallback: MutableStateFlow<UserCollectionEntity?>) {
    // collectLatest cancels an unfinished resolution when a newer change arrives, and this call
    // suspends until its coroutine is cancelled.
    appDatabase.invalidationTracker
        .createFlow(
            "VersionEntity",
            "CourseStateEntity",
            "SessionCompletionEntity",
            "UserPartEntity",
        )
        .collectLatest { ids -> resolveHomeCourseFallback(fallback, ids) }
}
