/*
 * Resolves where to resume a course by walking its part tree depth first and reading stored parts.
 * When loading is allowed, it fetches and stores catalog data before reading again. The first
 * incomplete result at any level is returned; otherwise the last complete result is carried
 * upward.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

// Finds the first incomplete lesson of the course, loading missing catalog data when allowed and descending into child courses.
internal suspend fun SessionContentRepository.currentCourseResume(
    partId: Long,
    restrictToSelectedCourse: Boolean,
    loadMissingLessons: Boolean,
    data: AccountData,
): CourseResume? {
    // Returns null when partId does not map to a course.
    val rootCourseId = ContentPartIds.courseId(partId) ?: return null
    if (restrictToSelectedCourse) {
        val current = database
            .studyProgressDao()
            .getCurrentCourseId("nest-current-course-id")
        // A stored id of zero or below passes the check.
        if (current > 0L && current != rootCourseId) return null
    }
    val partDao = database.partDao()
    suspend fun resolve(courseId: Long, visited: MutableSet<Long>): CourseResume? {
        // A course reached twice returns null, which also ends cycles.
        if (!visited.add(courseId)) return null
        // Course parts are stored under the negated course id.
        val root = partDao.getPartById(-courseId)
        if (root == null || !isCourseOverviewReady(root.checksum)) {
            if (!loadMissingLessons) return null
            val catalog = contentCatalog(data)
            storeParts(
                catalog,
                courseOverview(catalog, courseId),
            )
        }
        val children = partDao.getPartsByParentIdForDevice(-courseId, data.did)
        val rows = children.filter { it.pid > 0L }
        // Rows with the hierarchy prefix are used as they are; the others are lessons whose data
        // is loaded one at a time below.
        val curricula = rows.filter { it.checksum.startsWith("nest-hierarchy:v4:") }.toMutableList()
        val lessons = rows.filterNot { it.checksum.startsWith("nest-hierarchy:v4:") }
        var fallback = resumeFromLessons(data, courseId, curricula)
        if (fallback != null && !fallback.courseComplete) return fallback
        if (loadMissingLessons) {
            lessons.forEach { lesson ->
                val catalog = contentCatalog(data)
                storeParts(catalog, courseForLesson(catalog, lesson.pid))
                curricula += lesson
                // Sorting by indexInParent keeps appended lessons in course order.
                val resume = resumeFromLessons(data, courseId, curricula.sortedBy { it.indexInParent })
                if (resume != null && !resume.courseComplete) return resume
                if (resume != null) fallback = resume
            }
        }
        // This loop covers all children, including those with pid of zero or below.
        children.forEach { child ->
            val childId = ContentPartIds.courseId(child.pid) ?: return@forEach
            val resume = resolve(childId, visited)
            if (resume != null && !resume.courseComplete) return resume
            if (resume != null) fallback = resume
        }
        // Completion holds only if every row was used: with 3 rows, 1 of them curricula and no
        // loading, 1 != 3, so courseComplete becomes false.
        return fallback?.takeIf { curricula.size == rows.size }
            ?: fallback?.copy(courseComplete = false)
    }
    return resolve(rootCourseId, mutableSetOf())
}
