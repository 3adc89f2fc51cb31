package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
               private val connectivity: ConnectivityMonitor,
               private val catalogData: CatalogData,
) {
    
    
    

    enum class CourseScope {
        OVERVIEW,
        LESSON,
        FULL,
    }

    

    private suspend fun cachedCourseOverview(catalog:Catalog, course: Course): CourseHierarchy? {
                catalog.courses[course.id] = course
                val lessonIds = course.lessonIds.orEmpty()
                val lessons = catalogData.cachedLessons(catalog.account, lessonIds)
                    .filter { lesson -> lesson.courseId == course.id && isPublishedTitle(lesson.title) }
                val relatedIds = listOfNotNull(course.mainCourse) + course.subCourses.orEmpty()
                // The overview must work offline, so related courses come only from the cache.
                loadRelatedCourses(catalog, course, relatedIds, cachedOnly = true)
                val subCourses = subCourses(catalog, course)
                // Nothing of a course that has content is cached.
                if (lessons.isEmpty() && subCourses.isEmpty() && (lessonIds.isNotEmpty() || course.subCourses.orEmpty().isNotEmpty())) return null
                return CourseHierarchy(
                    course = course,
                    lessons = lessons.map { lesson -> LessonHierarchy(lesson, emptyList()) },
                    preloadScope = CourseScope.OVERVIEW,
                    isPartial = lessons.size < lessonIds.size || subCourses.size < course.subCourses.orEmpty().size,
                )
            }

    private suspend fun courseForLesson(
        catalog:Catalog, lessonId: Long, verifiedAccess: Boolean? = null,
    ): CourseHierarchy {
        // A lesson hierarchy cached earlier is reused only when no access check is requested or
        // its verified-access flag matches.
        catalog.lessonHierarchies[lessonId]?.takeIf {
            verifiedAccess == null || verifiedAccess == it.hasVerifiedAccess
        }?.let { return it }
        // Otherwise any cached course hierarchy that already contains the lesson is reused,
        // narrowed to that one lesson with LESSON scope.
        catalog.hierarchies.values.asSequence()
            .filter { verifiedAccess == null || verifiedAccess == it.hasVerifiedAccess }
            .firstNotNullOfOrNull { hierarchy ->
                hierarchy.lessons.firstOrNull { lesson -> lesson.lesson.id == lessonId }
                    ?.let { lesson ->
                        hierarchy.copy(
                            lessons = listOf(lesson),
                            preloadScope = CourseScope.LESSON,
                        )
                    }
            }?.let { return it }

        val account = catalog.account
        val cachedLesson = catalogData.cachedLesson(account, lessonId)
        // Without a cached lesson there is nothing to show offline, so this fails before any
        // network call.
        if (cachedLesson == null && !connectivity.isOnline()) {
            throw IOException("This lesson is unavailable offline.")
        }
        val lessonWithSessions = if (connectivity.isOnline()) {
            if (cachedLesson == null) {
                catalogData.lessonWithSessions(account, lessonId)
            } else {
                catalogData.lessonSessions(account, cachedLesson)
            }
        } else {
            val cached = checkNotNull(cachedLesson)
            val sessionIds = studySessionIds(cached)
            val bySessionId = catalogData.cachedSessions(account, sessionIds)
            // Offline, every session of the lesson must be cached; if any is missing, the lesson
            // fails instead of opening incomplete.
            if (bySessionId.size != sessionIds.size) {
                throw IOException("This lesson's sessions are unavailable offline.")
            }
            cached to sessionIds.mapNotNull { id -> bySessionId[id] }
        }
        val (lesson, sessions) = lessonWithSessions ?: error("This lesson is unavailable.")
        if (!isPublishedTitle(lesson.title)) error("This lesson is unavailable.")
        val course = requireCourse(catalog, checkNotNull(lesson.courseId))
        // A lesson its course does not list is treated as unavailable.
        if (lessonId !in course.lessonIds.orEmpty()) error("This lesson is unavailable.")
        // A single lesson needs only its main course, not the sub-courses.
        val relatedIds = listOfNotNull(course.mainCourse)
        loadRelatedCourses(catalog, course, relatedIds)
        return buildHierarchy(
            catalog = catalog,
            course = course,
            lessons = listOf(lesson),
            prefetchedLessonSessions = sessions,
            hasVerifiedAccess = verifiedAccess,
            preloadScope = CourseScope.LESSON,
        )
    }

    private suspend fun courseForSession(catalog: Catalog, sessionId: Long): CourseHierarchy =
        findCourseForSession(catalog, sessionId) ?: error("This session is unavailable.")
}
