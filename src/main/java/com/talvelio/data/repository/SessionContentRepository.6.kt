package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.remote.api.Course
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class SessionContentRepository(
    internal val accountSession: AccountSession,
    private val connectivity: ConnectivityMonitor,
    internal val catalogData: CatalogData,
) {
    internal suspend fun prepareCachedCourse(courseId: Long): Boolean =
        accountSession.withAccount { account ->
            val catalog = contentCatalog(account)
            // Falls back to the cached copy when the current catalog lacks the course.
            val course = catalog.courses[courseId] ?: catalogData.cachedCourse(account, courseId)
                ?: return@withAccount false
            if (!course.isPublishedCourse()) return@withAccount false
            val hierarchy = cachedCourseOverview(catalog, course) ?: return@withAccount false
            storeParts(catalog, hierarchy)
            true
        }

    // The offline overview only counts as ready while there is no connection.
    internal fun isCourseOverviewReady(checksum: String): Boolean =
        ContentPartIds.hasCourseOverview(checksum) &&
            !(checksum == "nest-course-overview:offline" && connectivity.isOnline)

    internal suspend fun prefetchOnboardingCourse(
        accountId: String,
        course: Course,
        requireUnmetered: Boolean,
    ): Boolean =
        withContext(Dispatchers.IO) {
            if (!course.isPublishedCourse() || !connectivity.permitsOnboardingPrefetch(requireUnmetered)) return@withContext false
            val account = accountSession.activeAccount.value ?: return@withContext false
            // After 4 seconds the prefetch is abandoned and reported as false.
            withTimeoutOrNull(4000L) {
                prefetchOnboardingCourse(account, accountId, course, requireUnmetered)
            } ?: false
        }

    // Fetches at most 8 sub-courses, 40 lessons and 24 sessions.
    private suspend fun prefetchCourseEntry(
        account: AccountData,
        course: Course,
        unmeteredOnly: Boolean,
        write: suspend (List<CatalogCacheEntity>) -> Unit,
    ): Boolean {
        // A course with no lessons of its own resolves to the first fetched sub-course that has
        // the same language, is published and has lessons. Non-positive ids and ids pointing back
        // to the course are skipped.
        val detailedCourse = if (course.lessonIds.isNullOrEmpty()) {
            val candidateIds = course.subCourses.orEmpty()
                .asSequence()
                .filter { it > 0L && it != course.id }
                .distinct()
                .take(8)
                .toList()
            if (candidateIds.isEmpty()) return false
            val detailed = catalogData.courses(account, candidateIds, write = write)
            detailed.firstOrNull { it.language == course.language && it.isPublishedCourse() && it.lessonIds.orEmpty().isNotEmpty() }
                ?: return false
        } else {
            course
        }

        // Checked again after each fetch stage, so a connection change during the previous request
        // stops any further downloads.
        if (!connectivity.permitsOnboardingPrefetch(unmeteredOnly)) return false
        val lessonIds = detailedCourse.lessonIds.orEmpty()
            .asSequence()
            .filter { it > 0L }
            .distinct()
            .take(40)
            .toList()
        val lessons = catalogData.lessons(account, lessonIds, write = write)
        // Only a lesson of the chosen course that has sessions to fetch qualifies.
        val lesson = lessons.firstOrNull { it.courseId == detailedCourse.id && it.title.isPublishedTitle() && it.studySessionIds().isNotEmpty() }
            ?: return false
        if (!connectivity.permitsOnboardingPrefetch(unmeteredOnly)) return false

        val sessionIds = lesson.studySessionIds().take(24)
        val sessions = catalogData.sessions(account, sessionIds, write = write)
        // Partial results count as failure: this is true only when every requested lesson and
        // every requested session came back.
        return lessons.size == lessonIds.size && sessions.size == sessionIds.size
    }

}
