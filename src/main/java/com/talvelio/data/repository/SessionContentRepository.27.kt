package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
    private val catalogData: CatalogData
) {
    enum class CourseScope {
        OVERVIEW,
        LESSON,
        FULL
    }

    private suspend fun findCourseForSession(catalog: Catalog, sessionId: Long): CourseHierarchy? {
        catalog.lessonHierarchies.values.firstOrNull { hierarchy ->
            findSession(hierarchy, sessionId) != null
        }?.let { return it }

        // The session's lesson is wrapped in a copy of its course holding only that lesson, with
        // scope LESSON.
        catalog.hierarchies.values.firstNotNullOfOrNull { course ->
            course.lessons.firstOrNull { hierarchy ->
                hierarchy.sessions.any { it.id == sessionId }
            }?.let { hierarchy ->
                course.copy(
                    lessons = listOf(hierarchy),
                    contentScope = CourseScope.LESSON
                )
            }
        }?.let { return it }
        val aliasSessionPartId = ContentPartIds.sessionPartId(sessionId)
        val aliasOpener = database.partDao().getPartById(aliasSessionPartId)
        // A session whose alias part is an "opener_exam" belongs to no course, so lookup stops
        // here instead of loading it from the catalog.
        if (aliasOpener?.typeName?.en == "opener_exam") return null

        val session = catalogData.sessions(catalog.account, listOf(sessionId))
            .firstOrNull { it.isPublishedStudySession() }
            ?: return null
        val lessonId = session.lessonId ?: return null

        // Returns null if the rebuilt course dropped the session, for example because its lesson
        // is unpublished.
        return courseForLesson(catalog, lessonId)
            .takeIf { course -> findSession(course, sessionId) != null }
    }

    private fun findSession(
        course: CourseHierarchy,
        sessionId: Long
    ): SessionHierarchy? {
        for (lesson in course.lessons) {
            lesson.sessions.firstOrNull { it.id == sessionId }?.let { return it }
        }
        return null
    }

    private fun firstOpenableSession(
        course: CourseHierarchy,
        contentPartId: Long
    ): SessionHierarchy? {
        val lesson = course.lessons.firstOrNull { it.lesson.id == contentPartId }
            ?: return null
        // Prefers a session that can open now or needs energy. Otherwise it takes the first one
        // that needs access, or null.
        return lesson.sessions.firstOrNull { hierarchy ->
            hierarchy.canOpenMediacast ||
                hierarchy.canOpenActivity ||
                hierarchy.requiresEnergy
        } ?: lesson.sessions.firstOrNull { it.requiresAccess }
    }

    private suspend fun courseHierarchy(
        catalog: Catalog,
        courseId: Long,
        verifiedAccess: Boolean?
    ): CourseHierarchy {
        // A cached hierarchy is reused only if no access state was requested or it matches.
        catalog.hierarchies[courseId]
            ?.takeIf { verifiedAccess == null || verifiedAccess == it.hasVerifiedAccess }
            ?.let { return it }
        val course = requireCourse(catalog, courseId)
        val courses = listOfNotNull(course.mainCourse) + course.subCourses.orEmpty()
        loadRelatedCourses(catalog, course, courses)
        // Ids are de-duplicated so the size check below counts each lesson once. For example, 3
        // ids with 2 lessons loaded clears contentIntegrityCandidate.
        val contentPartIds = course.lessonIds.orEmpty().distinct()
        val lessons = catalogData.lessons(catalog.account, contentPartIds)
        val publishedLessons = lessons.filter { lesson ->
            lesson.courseId == course.id && lesson.title.isPublishedTitle()
        }
        val sessionIds = publishedLessons.flatMap { studySessionIds(it) }.distinct()
        val sessions = catalogData.sessions(catalog.account, sessionIds)
        return buildHierarchy(
            catalog = catalog,
            course = course,
            lessons = publishedLessons,
            sessions = sessions,
            verifiedAccess = verifiedAccess,
            contentScope = CourseScope.FULL,
            contentIntegrityCandidate = lessons.size == contentPartIds.size,
            publishAccessCandidate = true
        )
    }
}
