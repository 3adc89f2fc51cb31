/*
 * Builds a catalog tree request for part pid and pairs it with the given account data. The course
 * id comes from the constructor, or else from the cached lesson. When the course metadata counts
 * as synced, the stored tree timestamp is sent and the parent course is not requested.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

class RefreshPartTreeRequest(
    private val courseId: Long?,
    private val repository: SessionContentRepository,
    private val pid: Long,
) {
    suspend operator fun invoke(data: AccountData): Pair<AccountData, CatalogData.TreeRequest> {
        val catalog = repository.catalogData
        val resolvedCourseId = courseId ?: catalog.cachedLesson(data, pid)?.courseId
        // A course id from the constructor counts as synced. For example, with courseId null, a
        // cached lesson with courseId 7 and no cached course 7, the result is false, so the
        // request has a null updatedAt and includeParentCourse true.
        val metadataSynced = when {
            courseId != null -> true
            resolvedCourseId == null -> false
            else -> catalog.cachedCourse(data, resolvedCourseId) != null
        }
        // The stored timestamp is only sent once the course metadata is cached.
        val updatedAt = catalog.treeUpdatedAt(data, pid)
        val since = if (metadataSynced) {
            updatedAt
        } else {
            null
        }
        return data to CatalogData.TreeRequest(
            partId = pid,
            updatedAt = since,
            includeParentCourse = !metadataSynced,
        )
    }
}
