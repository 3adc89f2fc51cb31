package com.talvelio.data.repository

import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.usecase.accountManager.AccountData
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class SessionContentRepository(
    private val contentAccess: ContentAccess,
    private val connectivity: ConnectivityMonitor,
    private val playAccess: LocalPlayAccess?,
    private val catalogData: CatalogData
) {
    private enum class CourseScope {
        OVERVIEW,
        LESSON,
        FULL
    }

    // Builds the lesson/session tree for a course and stores it in the catalog when every
    // referenced session and mediacast could be resolved.
    private suspend fun buildHierarchy(
        catalog: Catalog,
        course: Course,
        lessons: List<Lesson>,
        sessions: List<ContentSession>,
        verifiedAccess: Boolean?,
        scope: CourseScope,
        cacheable: Boolean = true,
        loadMediaForDownload: Boolean = false
    ): CourseHierarchy {
        val sessionsById = sessions.associateBy { it.id }
        val requiredSessionIds = lessons.flatMap { it.studySessionIds() }.toSet()
        // A non-null verifiedAccess skips the access check entirely.
        val hasAccess = verifiedAccess ?: verifyCourseAccess(catalog.account, course)

        val mediacastIds = sessionsById.values
            .filter {
                it.type == "mediacast" &&
                    it.title.isPublishedTitle() &&
                    (hasAccess || it.isFreeIn(course))
            }
            .mapNotNull { it.mediacastId }
            .distinct()
        // Without a download, only cached mediacasts are used, so building the tree does not fetch
        // them.
        val mediacasts = if (!loadMediaForDownload) {
            catalogData.cachedMediacasts(catalog.account, mediacastIds)
        } else {
            catalogData.mediacasts(catalog.account, mediacastIds)
        }
        val mediacastsById = mediacasts
            .filter { it.title.isPublishedTitle() }
            .associateBy { it.id }

        val lessonHierarchies = lessons.map { lesson ->
            val entries = lesson.studySessionIds().mapNotNull { sessionId ->
                val session = sessionsById[sessionId]
                when {
                    // Unpublished sessions are dropped from the lesson. Unknown ids stay as empty
                    // placeholder entries.
                    session != null && !session.isPublishedStudySession() -> null
                    session == null -> SessionHierarchy(sessionId, null, false, null)
                    else -> {
                        val metadata = if (session.belongsTo(lesson, course)) {
                            SessionMetadata(course, lesson, session)
                        } else {
                            null
                        }
                        val playable = metadata?.session?.hasPlayableContent() == true
                        val locked = !hasAccess && !session.isFreeIn(course)
                        val playbackOnly = locked && course.accessType == "freemium" && playable
                        val selection = if (!locked && playable && session.type == "mediacast") {
                            mediacastsById[session.mediacastId]?.let { mediacast ->
                                toPlayback(course, lesson, session, mediacast, catalog.account.uid)
                            }
                        } else {
                            null
                        }
                        // Locked playable sessions of freemium courses are marked playbackOnly
                        // instead of locked.
                        SessionHierarchy(
                            sessionId,
                            session,
                            locked && playable && !playbackOnly,
                            selection,
                            playbackOnly,
                            metadata
                        )
                    }
                }
            }
            LessonHierarchy(lesson, entries)
        }

        val hierarchy = CourseHierarchy(course, lessonHierarchies, hasAccess, scope)
        // Cache only a complete tree: every referenced session id was found and every requested
        // mediacast came back. The count is taken before unpublished mediacasts are filtered out.
        if (cacheable && sessionsById.keys.containsAll(requiredSessionIds) && mediacasts.size == mediacastIds.size) {
            if (scope == CourseScope.FULL) {
                catalog.hierarchies[course.id] = hierarchy
                return hierarchy
            }
            // Non-FULL scopes that reach the cache must pass exactly one lesson, since single()
            // throws otherwise.
            catalog.lessonHierarchies[lessons.single().id] = hierarchy
        }
        return hierarchy
    }

    private fun ContentSession.isFreeIn(course: Course): Boolean =
        isFreeIn(course, isFree) || (course.accessType == "freemium" && type == "tip")

    private fun isFreeIn(course: Course, isFree: Boolean?): Boolean = when (course.accessType) {
        "free" -> true
        "preview_before_access", "preview_before_purchase" -> isFree == true
        else -> false
    }

    private suspend fun verifyCourseAccess(account: AccountData, course: Course): Boolean {
        // Free courses skip verification. isFreeIn treats every session of a "free" course as
        // free, so nothing ends up locked.
        if (course.accessType == "free") {
            return false
        }
        if (hasLocalPlayAccess(account)) {
            return true
        }

        // Ids of zero or below are sent as null.
        val catalogItemId = course.catalogItem?.takeIf { it > 0L }
        val language = ExploreLanguage.fromApiValue(course.language)
        // When offline, cached access decides without a remote read.
        if (!connectivity.isOnline()) {
            return hasCachedCourseAccess(account, course)
        }

        return try {
            val response = contentAccess.read(account, catalogItemId)
            contentAccess.hasVerifiedAccess(response, catalogItemId, language)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (error.isTemporaryNetworkFailure()) {
                hasCachedCourseAccess(account, course)
            } else {
                false
            }
        }
    }

    private suspend fun hasCachedCourseAccess(account: AccountData, course: Course): Boolean {
        if (hasLocalPlayAccess(account)) return true
        return contentAccess.hasCachedAccess(
            account,
            course.catalogItem?.takeIf { it > 0L },
            ExploreLanguage.fromApiValue(course.language)
        )
    }

    private fun hasLocalPlayAccess(account: AccountData): Boolean = playAccess?.hasAccess(account) == true

    /**
     * 408, 429 and any 5xx count as temporary and fall back to cached access. Other HTTP errors
     * deny access.
     */
    private fun Exception.isTemporaryNetworkFailure(): Boolean = when (this) {
        is IOException -> true
        is HttpException -> code() == 408 || code() == 429 || code() in 500..599
        else -> false
    }
}
