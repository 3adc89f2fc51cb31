package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val connectivity: ConnectivityMonitor,
    private val catalogData: CatalogData
) {
    enum class CourseScope { OVERVIEW, LESSON, FULL }

    private suspend fun requireCourse(catalog: Catalog, courseId: Long, refresh: Boolean = false): Course {
        catalog.courses[courseId]?.let { return it }
        val fetched = if (connectivity.isOnline()) catalogData.courses(catalog.account, listOf(courseId), refresh)
        else listOfNotNull(catalogData.cachedCourse(catalog.account, courseId))
        // The failure type tells callers why: IOException when offline, IllegalStateException when
        // online but no published course was returned.
        val course = fetched.firstOrNull { it.isPublishedCourse() }
            ?: throw if (connectivity.isOnline()) IllegalStateException("This course is unavailable.")
            else java.io.IOException("This course is unavailable offline.")
        catalog.courses[courseId] = course
        return course
    }

    // ----- Courses -----
      suspend fun loadRelatedCourses(catalog: Catalog, course: Course, relatedIds: List<Long>, cachedOnly: Boolean = false) {
        if (catalog.indexLoaded && course.language == "english") return
        // Skips non-positive ids, the course itself and courses already in the catalog.
        val missing = relatedIds.filter { it > 0 && it != course.id && it !in catalog.courses }
        val loaded = if (cachedOnly || !connectivity.isOnline()) catalogData.cachedCourses(catalog.account, missing)
        else catalogData.courses(catalog.account, missing)
        // Courses in another language or not published are dropped without an error.
        loaded.filter { it.language == course.language && it.isPublishedCourse() }.forEach { catalog.courses[it.id] = it }
    }

    suspend fun courseOverview(
        catalog: Catalog,
        courseId: Long,
    ): CourseHierarchy {
        val online = connectivity.isOnline()
        val cachedCourse = catalog.courses[courseId] ?: catalogData.cachedCourse(catalog.account, courseId)
        // Fails before any lookup when offline and nothing is cached.
        if (cachedCourse == null && !online) throw IOException("This course is unavailable offline.")

        // Fetches over the network only when no cached course exists; that payload already carries
        // the lessons, so the lessons lookup below is skipped.
        val coursePayload = if (cachedCourse == null) catalogData.courseWithLessons(catalog.account, courseId) else null
        val course = (cachedCourse ?: coursePayload?.first)
            ?.takeIf { it.isPublishedCourse() }
            ?: error("This course is unavailable.")
        catalog.courses[courseId] = course
        val lessonIds = course.lessonIds ?: emptyList()
        val lessons = coursePayload?.second ?: when {
            !online -> catalogData.cachedLessons(catalog.account, lessonIds)
            else -> catalogData.lessons(catalog.account, lessonIds)
        }

        loadRelatedCourses(catalog, course, listOfNotNull(course.mainCourse) + (course.subCourses ?: emptyList()))
        // Drops lessons that belong to another course or have unpublished titles.
        val visibleLessons = lessons.filter { it.courseId == course.id && it.title.isPublishedTitle() }
        // Offline with nothing to show although the course has lessons or sub-courses
        if (!online && visibleLessons.isEmpty() && subCourses(catalog, course).isEmpty() &&
            (lessonIds.isNotEmpty() || !course.subCourses.isNullOrEmpty())
        ) {
            throw java.io.IOException("This course's lessons are unavailable offline.")
        }
        return CourseHierarchy(
            course = course,
            lessons = visibleLessons.map {
                // The overview scope keeps each lesson's child list empty.
                LessonHierarchy(it, emptyList())
            },
            scope = CourseScope.OVERVIEW,
            isOfflineSnapshot = !online,
        )
    }

}
