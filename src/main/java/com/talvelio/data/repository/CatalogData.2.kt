package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.DataResponse
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.usecase.accountManager.AccountData

class CatalogData(private val dao: CatalogCacheDao) {

    /**
     * Gathers courses, lessons and sessions from [response], keeps the ones the request asks for
     * and stores them. Returns null when the requested course or part isn't in the response.
     */
    suspend fun saveTree(
        account: AccountData,
        request: TreeRequest,
        response: DataResponse,
    ): TreeRevisions? {
        val courses = response.courses
            .orEmpty()
            .mapNotNull { it.matchingPayload { course -> course.id } }
            .distinctBy { it.id }
        val parts = response.lessons
            .orEmpty()
            .mapNotNull { it.matchingPayload { part -> part.id } }
        // The return inside let exits saveTree with null when courseId is given but absent.
        val targetCourse = request.courseId
            ?.let { courses.find { it.id == request.courseId } ?: return null }
        // With a course, parts are kept only if they belong to it and are listed in its lessonIds;
        // an empty result is allowed. Without a course, the partId match must be non-empty or
        // saveTree returns null.
        val selectedParts = targetCourse
            ?.let { course ->
                parts.filter { part ->
                    part.courseId == request.courseId && part.id in course.lessonIds.orEmpty().toSet()
                }
            }
            ?: parts.filter { it.id == request.partId }.ifEmpty { return null }
        val partsById = selectedParts.associateBy { it.id }
        val sessionIds = selectedParts
            .flatMap { it.studySessionIds() }
            .toSet()
        val sessions = response.sessions
            .orEmpty()
            .mapNotNull { it.matchingPayload { session -> session.id } }
            .filter { session ->
                session.id in sessionIds &&
                    partsById[session.lessonId]?.courseId == session.courseId &&
                    session.courseId != null
            }
        // Cached sessions are read before dao.save overwrites them, so saveCourseContent gets the
        // previous state rather than the rows just written.
        val previousSessions = if (request.prefetchContent) {
            cachedSessions(account, sessions.map { it.id })
        } else {
            emptyMap()
        }
        dao.save(
            freshRows(account, COURSE, courses) { it.updatedAt } +
                freshRows(account, LESSON, selectedParts) { it.updatedAt } +
                freshRows(account, SESSION, sessions) { it.updatedAt },
        )
        if (request.prefetchContent) {
            saveCourseContent(account, response, selectedParts, sessions, previousSessions)
        }
        return TreeRevisions(
            if (targetCourse != null) targetCourse.updatedAt else selectedParts.first().updatedAt,
            selectedParts.associate { it.id to it.updatedAt },
        )
    }

    private companion object {
        val COURSE: Resource<Course> = Resource(COURSE_TYPE, { it.id }, { it }, Column.PAYLOAD, ::courses, 1)
        val LESSON: Resource<Lesson> = Resource(LESSON_TYPE, { it.id }, { it }, Column.PAYLOAD, ::parts, 1)
        val SESSION: Resource<ContentSession> = Resource(SESSION_TYPE, { it.id }, { it }, Column.PAYLOAD, ::sessions, 1)
    }
}
