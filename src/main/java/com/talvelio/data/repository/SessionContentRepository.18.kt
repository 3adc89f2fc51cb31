package com.talvelio.data.repository

import com.talvelio.data.models.LessonFileModel
import com.talvelio.data.source.remote.api.ContentFile
import com.talvelio.tools.utils.fileUtil.FileUtil
import javax.inject.Singleton

@Singleton
class SessionContentRepository internal constructor(
    private val accountSession: AccountSession,
    private val contentAccess: ContentAccess,
    private val connectivity: ConnectivityMonitor,
    private val catalogData: CatalogData,
) {

    /**
     * Collects the files to download for [partId] and hands them to [useFiles].
     * A session part id selects that session, a positive id selects a lesson, and any other
     * value selects the course -[partId] together with its sub-courses.
     *
     * @param saveActivities also loads the lexemes of the selected content and stores the
     * activities that changed since they were last cached.
     */
    internal suspend fun <T> withDownloadFiles(
        partId: Long,
        saveActivities: Boolean,
        useFiles: suspend (PartDownloads) -> T,
    ): T = accountSession.withAccount { account ->
        if (!connectivity.isOnline()) return@withAccount useFiles(PartDownloads())
        val requestedSessionId = ContentPartIds.sessionId(partId)
        val canDownload = hasLocalPlayAccess(account) ||
            contentAccess.hasDownloadAccess(contentAccess.read(account, null))
        if (!canDownload) {
            val session = requestedSessionId?.let { catalogData.cachedSessions(account, listOf(it))[it] }
            // Without download access, an unknown session, or a published non-ai_chat session with
            // playable content, is reported as unavailable offline; any other session is not.
            val canStoreLocalSession = session == null ||
                session.type != "ai_chat" && session.isPublishedStudySession() && session.hasPlayableContent()
            return@withAccount useFiles(PartDownloads(offlineUnavailable = canStoreLocalSession))
        }

        val catalog = catalog(account)
        val visitedCourses = linkedSetOf<Long>()
        val sessionMetadata = linkedMapOf<Long, SessionMetadata>()
        val lexemeIds = linkedSetOf<Long>()
        val files = mutableListOf<LessonFileModel>()
        val activityTipByPartId = linkedMapOf<Long, Long>()

        fun ContentFile?.asFile(type: FileUtil.FileType, selection: LessonSelection) {
            if (this == null) return
            val url = url ?: return
            // Sizes that are missing, not finite or not positive are stored as 0.
            val size = size?.takeIf { it.isFinite() && it > 0 }?.toLong()?.coerceAtLeast(1L) ?: 0L
            files += LessonFileModel(selection.sessionPartId, FileUtil.ResourceExistsStatus.UNDEFINED, true, size, 0, type, url)
        }

        fun addSession(session: SessionHierarchy) {
            // Only openable sessions that are not ai_chat contribute metadata, and so activities.
            if (session.canOpenActivity && session.session?.type != "ai_chat") {
                session.metadata?.let { sessionMetadata[session.id] = it }
            }
            val selection = session.playback ?: return
            if (saveActivities) lexemeIds += selection.mediacast.lexemes.orEmpty().map { it.toLong() }
            // The transcript is the cooked text whose url matches transcriptUrl. With no match, no
            // text file is added.
            val transcript = selection.mediacast.cookedText.orEmpty().firstOrNull { it.url == selection.transcriptUrl }
            transcript.asFile(FileUtil.FileType.TEXT, selection)
            selection.audio.asFile(FileUtil.FileType.AUDIO, selection)
            selection.video.asFile(FileUtil.FileType.VIDEO, selection)
        }

        fun addLesson(lesson: LessonHierarchy, owner: CourseHierarchy) {
            lesson.sessions.forEach(::addSession)
            lesson.lesson.tipId
                ?.takeIf { it > 0L && (owner.hasVerifiedAccess || isFreeIn(owner.course, lesson.lesson.isFree)) }
                ?.let { activityTipByPartId[-lesson.lesson.id] = it }
        }

        // Loads the course hierarchy with the account's verified access and stores its parts.
        suspend fun authorisedHierarchy(courseId: Long): CourseHierarchy {
            val course = catalog.requireCourse(courseId)
            val verifiedAccess = verifyCourseAccess(account, course)
            val hierarchy = catalog.courseHierarchy(courseId, verifiedAccess)
            catalog.storeParts(hierarchy)
            return hierarchy
        }

        suspend fun addCourse(courseId: Long) {
            // Stops on a course already collected, so a course reached again through sub-courses
            // is not added twice and the recursion ends.
            if (!visitedCourses.add(courseId)) return
            val hierarchy = authorisedHierarchy(courseId)
            hierarchy.lessons.forEach { addLesson(it, hierarchy) }
            catalog.subCourses(hierarchy.course).forEach { addCourse(it.id) }
        }

        if (requestedSessionId != null) {
            // A session that no course owns yields an empty result.
            val owner = catalog.findCourseForSession(requestedSessionId) ?: return@withAccount useFiles(PartDownloads())
            val course = owner.course ?: return@withAccount useFiles(PartDownloads())
            val hierarchy = authorisedHierarchy(course.id)
            hierarchy.findSession(requestedSessionId)?.let(::addSession)
        } else if (partId > 0L) {
            val owningCourse = catalog.courseForLesson(partId)
            val hierarchy = authorisedHierarchy(owningCourse.course.id)
            // If the lesson is not in its course hierarchy, nothing is collected.
            hierarchy.lessons.firstOrNull { it.lesson.id == partId }?.let { addLesson(it, hierarchy) }
        } else {
            addCourse(-partId)
        }

        val activities = loadDownloadActivities(account, sessionMetadata.values, activityTipByPartId)
        val activitySessionIds = activities.map { it.sessionId }
        val cachedActivities = catalogData.downloadedActivities(account, activitySessionIds)
        // Activities with no cached copy count as changed, as do cached ones that differ.
        val changedActivities = activities.filter { cachedActivities[it.sessionId] != it }
        if (saveActivities) {
            activities.forEach { activity ->
                lexemeIds += activity.questions?.flatMap { it.relatedLexemes.orEmpty() }.orEmpty()
            }
            loadLexemes(account, lexemeIds)
            if (changedActivities.isNotEmpty()) catalogData.saveDownloadedActivities(account, changedActivities)
        }
        activities.forEach { activity ->
            activity.assets().forEach { asset ->
                files += LessonFileModel(
                    activity.partId,
                    FileUtil.ResourceExistsStatus.UNDEFINED,
                    true,
                    0,
                    0,
                    asset.fileType,
                    asset.url,
                    interactiveStorageUrl(account.uid, asset.url),
                )
            }
        }
        useFiles(
            PartDownloads(
                files = files,
                pendingActivitySessionIds = activitySessionIds,
                deferredActivityCount = if (saveActivities) 0 else changedActivities.size,
            ),
        )
    }

}
