package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.PartDao
import com.talvelio.data.source.local.entities.AudioContentEntity
import com.talvelio.data.source.local.entities.VideoContentEntity
import com.talvelio.data.source.remote.responses.PartsListResponseItem
import com.talvelio.tools.utils.DataMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
) {
    enum class CourseScope {
        OVERVIEW,
        LESSON,
        FULL,
    }

    // Saves a course hierarchy with its lessons, sessions and sub-courses as parts in one transaction
    // and returns the part id of the course.
    private suspend fun storeParts(
        catalog: Catalog,
        hierarchy: CourseHierarchy,
        activePlayback: LessonSelection?,
    ): Long {
        val coursePart = hierarchy.toCoursePart(catalog)
        val overviewPart = hierarchy.scope == CourseScope.OVERVIEW
        val lessonScope = hierarchy.scope == CourseScope.LESSON
        // All writes share one transaction, so a failure in any step rolls back the deletions and
        // inserts made before it.
        database.withTransaction {
            suspend fun deletePartAndDescendants(
                dao: PartDao,
                partId: Long,
            ) {
                // Children are removed before their parent, so a whole subtree goes, including its
                // audio and video rows.
                dao.getChildIds(partId).forEach { childId ->
                    deletePartAndDescendants(dao, childId)
                }
                dao.deletePartByPartId(partId)
                dao.deleteAudioByPartId(partId)
                dao.deleteVideoByPartId(partId)
            }

            suspend fun storePart(
                dao: PartDao,
                part: PartsListResponseItem,
                parentId: Long?,
                index: Int,
            ) {
                val current = dao.getPartById(part.pid)
                // Keep the known duration only while the content path is unchanged.
                val duration =
                    current?.takeIf { it.jsonPath == part.jsonPath }?.duration ?: 0
                val partEntity = DataMapper.toEntity(
                                    part.copy(duration = duration),
                                    parentId,
                                    index,
                                )
                dao.insertPart(
                    partEntity,
                                    )
                // Media rows are replaced, not merged, so a part whose response has no audio or
                // video ends up with none stored.
                dao.deleteAudioByPartId(part.pid)
                dao.deleteVideoByPartId(part.pid)
                part.audio?.let { audio ->
                    dao.insertAudio(
                                            AudioContentEntity(
                                                part.pid,
                                                audio.size,
                                                audio.mediaPath,
                                            ),
                                        )
                }
                part.video?.let { video ->
                    dao.insertVideo(
                                            VideoContentEntity(
                                                part.pid,
                                                video.size,
                                                video.mediaPath,
                                            ),
                                        )
                }
            }

            val dao = database.partDao()
            val parent = coursePart
            // Children no longer listed are deleted only for a full fetch; in lesson scope or an
            // offline overview, unlisted children are kept.
            if (!lessonScope && !hierarchy.offlineOverview) {
                val currentChildIds =
                    parent.children.toSet()
                val previousChildIds = dao.getChildIds(parent.pid)
                previousChildIds.forEach { childId ->
                    if (childId !in currentChildIds) {
                        deletePartAndDescendants(dao, childId)
                    }
                }
            }
            // In lesson scope an already stored course part is left as it is; it is written only
            // when missing.
            if (!lessonScope || dao.getPartById(parent.pid) == null) {
                val grandParentId = parent.parents.lastOrNull()
                val index =
                    if (grandParentId == null) {
                        0
                    } else {
                        // Parent courses are stored under negated course ids.
                        val parentCourseId = -grandParentId
                        val categoryChildren =
                            catalog.hierarchies[parentCourseId]?.lessons?.size
                                ?: catalog.courses[parentCourseId]?.lessonIds.orEmpty().size
                        val currentSibling =
                            catalog.courses[parentCourseId]?.subCourses
                                ?.indexOf(hierarchy.course.id)?.coerceAtLeast(0) ?: 0
                        // The course sits after the parent course's lessons, offset by its place
                        // among the sub-courses. For example, 5 lessons and the second sub-course
                        // give index 5 + 1 = 6. A course not found in subCourses counts as offset
                        // 0.
                        categoryChildren + currentSibling
                    }
                storePart(dao, parent, parent.parents.lastOrNull(), index)
            }
            hierarchy.lessons.forEachIndexed { index, lesson ->
                val lessonPart =
                    lesson.toLessonPart(parent, overview = overviewPart)
                if (overviewPart) {
                    val existing = dao.getPartById(lessonPart.pid)
                    // Lessons already stored with this checksum prefix keep their content; at most
                    // their position fields are updated.
                    if (existing != null && existing.checksum?.startsWith("nest-hierarchy:v4:") == true) {
                        // Already stored in the current layout: only move it when its place changed.
                        if (existing.parentId != parent.pid ||
                            existing.indexInParent != index ||
                            existing.parents != lessonPart.parents
                        ) {
                            dao.insertPart(
                                existing.copy(
                                    parentId = parent.pid,
                                    parents = lessonPart.parents,
                                    indexInParent = index,
                                ),
                            )
                        }
                    } else {
                        storePart(dao, lessonPart, parent.pid, index)
                    }
                    // In overview scope, sessions are neither written nor pruned.
                    return@forEachIndexed
                }
                val lessonIndex =
                    if (lessonScope) {
                        // Reuse the stored index when the lesson is already under this course;
                        // otherwise use its position in lessonIds, or 0 when it is not listed
                        // there.
                        dao.getPartById(lessonPart.pid)
                            ?.takeIf { it.parentId == parent.pid }
                            ?.indexInParent
                            ?: hierarchy.course.lessonIds.orEmpty().indexOf(lessonPart.pid).coerceAtLeast(0)
                    } else {
                        index
                    }
                val currentSessionIds = lessonPart.children.toSet()
                dao.getChildIds(lessonPart.pid).forEach { childId ->
                    if (childId !in currentSessionIds) {
                        deletePartAndDescendants(dao, childId)
                    }
                }
                storePart(dao, lessonPart, parent.pid, lessonIndex)
                lesson.sessions.forEachIndexed { sessionIndex, session ->
                    val selection =
                        activePlayback?.takeIf { it.sessionId == session.id }
                    val sessionPart =
                        session.toSessionPart(lessonPart, selection)
                    storePart(dao, sessionPart, lessonPart.pid, sessionIndex)
                }
            }
            // A single-lesson update leaves sub-courses untouched.
            if (lessonScope) {
                return@withTransaction
            }
            // Sub-courses are placed after all lessons, so index = lessons.size + position.
            subCourses(catalog, hierarchy.course).forEachIndexed { position, child ->
                val childPartId =
                    -child.id
                val existing =
                    dao.getPartById(childPartId)
                val checksum = existing?.checksum
                // A sub-course that already holds an overview is skipped, so an unprepared
                // placeholder never overwrites it.
                if (checksum != null &&
                    ContentPartIds.hasCourseOverview(checksum)
                ) {
                    return@forEachIndexed
                }
                val childPart =
                    CourseHierarchy(child, emptyList())
                        .toCoursePart(catalog, prepared = false)
                storePart(
                    dao,
                    childPart,
                    parent.pid,
                    hierarchy.lessons.size + position,
                )
            }
        }
        return coursePart.pid
    }
}
