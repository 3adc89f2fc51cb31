/*
 * Writes a fetched lesson or course tree into the cache, rebuilds the course hierarchy from cached
 * data and records tree revisions. After saveTree succeeds, the course is resolved and must pass
 * isPublishedCourse, then its lessons and sessions are read back from catalogData, not from the
 * response. The hierarchy is built and stored in the catalog. Revision timestamps are then saved
 * only for lessons whose sessions are all cached.
 */
package com.talvelio.data.repository

import com.talvelio.data.repository.CatalogData.TreeRequest
import com.talvelio.data.repository.SessionContentRepository.Catalog
import com.talvelio.data.repository.SessionContentRepository.CourseHierarchy
import com.talvelio.data.repository.SessionContentRepository.CourseScope
import com.talvelio.data.source.remote.api.DataResponse
import com.talvelio.data.source.remote.api.Lesson

internal suspend fun SessionContentRepository.storeTree(
    catalog: Catalog,
    request: TreeRequest,
    response: DataResponse,
): CourseHierarchy? {
    val account = catalog.account
    val requestedRootId = request.partId
    val requestCourseId = request.courseId
    // A null from saveTree ends the call before the catalog is changed.
    val revisions = catalogData.saveTree(account, request, response) ?: return null
    // Without a course id in the request, the course comes from the cached lesson whose id is
    // partId.
    val courseId = requestCourseId ?: catalogData.cachedLesson(account, requestedRootId)?.courseId ?: return null
    val course = catalogData.cachedCourse(account, courseId)?.takeIf { it.isPublishedCourse() } ?: return null
    // A course-scoped request covers each listed lesson once, because distinct drops repeated ids.
    val requestedLessonIds = if (requestCourseId == null) {
        listOf(requestedRootId)
    } else {
        course.lessonIds.orEmpty().distinct()
    }
    val requestedLessons = catalogData.cachedLessons(account, requestedLessonIds)
    val cachedRootLessons = requestedLessons.filter { it.courseId == courseId }
    val cachedSessionIds = cachedRootLessons.flatMap(Lesson::studySessionIds)
    val cachedSessions = catalogData.cachedSessions(account, cachedSessionIds)

    catalog.courses[course.id] = course
    loadRelatedCourses(
        catalog = catalog,
        course = course,
        relatedIds = listOfNotNull(course.mainCourse) + course.subCourses.orEmpty(),
        cachedOnly = true,
    )
    val scope = if (requestCourseId == null) CourseScope.LESSON else CourseScope.FULL
    val hasAccess = course.accessType != "free" && hasCachedCourseAccess(account, course)
    // Lessons with unpublished titles are left out of the hierarchy but still count toward
    // completeness below.
    val rootLessons = cachedRootLessons.filter { it.title.isPublishedTitle() }
    val treeCourse = buildHierarchy(
        catalog = catalog,
        course = course,
        lessons = rootLessons,
        sessions = cachedSessions.values.toList(),
        verifiedAccess = hasAccess,
        scope = scope,
        loadMediaForDownload = false,
    )
    storeParts(catalog, treeCourse)
    // Lessons whose sessions are all cached and belong to this course.
    val completeLessonIds = cachedRootLessons
        .filter { lesson ->
            val sessionIds = lesson.studySessionIds()
            // A lesson with no sessions counts as complete, because all on an empty list is true.
            sessionIds.all { cachedSessions[it]?.belongsTo(lesson, course) == true }
        }
        .map(Lesson::id)
        .toSet()
    // For example, if lessons a and b are requested but only a is complete, null is passed instead
    // of the root revision.
    catalogData.saveTreeUpdatedAt(
        account,
        requestedRootId,
        revisions.root.takeIf { completeLessonIds.containsAll(requestedLessonIds) },
    )
    if (requestCourseId == null) return treeCourse
    // Runs only for course-scoped requests.
    revisions.lessons.forEach { (lessonId, updatedAt) ->
        catalogData.saveTreeUpdatedAt(account, lessonId, updatedAt.takeIf { lessonId in completeLessonIds })
    }
    return treeCourse
}
