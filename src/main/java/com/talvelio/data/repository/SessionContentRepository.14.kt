package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    val database: AppDatabase,
    private val offlineFiles: OfflineFiles,
    val catalogData: CatalogData
) {
    // Resolves a selection for the part from cached catalog data and completed offline files only.
    private suspend fun offlineSelection(
        account: AccountData,
        partId: Long,
        includeActivities: Boolean
    ): SessionSelection? {
        // A part that maps to a session id but has no cached session makes the whole lookup return
        // null; it does not fall back to the lesson's sessions.
        val partSession = ContentPartIds.sessionId(partId)?.let { sessionId ->
            catalogData.cachedSessions(account, listOf(sessionId))[sessionId] ?: return null
        }
        // Without a part session, partId is used directly as the lesson id. A part session with no
        // lessonId falls back to the part's parent row.
        val lessonId = partSession?.lessonId ?: if (partSession == null) partId else {
            database.partDao().getPartById(partId)?.parentId ?: return null
        }
        val lesson = catalogData.cachedLesson(account, lessonId) ?: return null
        if (!lesson.title.isPublishedTitle()) return null
        val course = lesson.courseId?.let { catalogData.cachedCourse(account, it) } ?: return null
        if (!course.isPublishedCourse() || lesson.id !in course.lessonIds.orEmpty()) return null
        val studySessionIds = lesson.studySessionIds()
        val studySessions = if (partSession != null) {
            listOf(partSession)
        } else {
            val cachedSessions = catalogData.cachedSessions(account, studySessionIds)
            studySessionIds.mapNotNull { cachedSessions[it] }
        }
        val hasCourseAccess = hasCachedCourseAccess(account, course)
        val activities = if (includeActivities) {
            catalogData.downloadedActivities(account, studySessions.map(ContentSession::id))
        } else {
            emptyMap()
        }

        // The first session that passes every check wins. Sessions that fail only skip to the next
        // one.
        studySessions.forEach { session ->
            if (session.id !in studySessionIds ||
                !session.belongsTo(lesson, course) ||
                !session.isPublishedStudySession() ||
                !session.isFreeIn(course) && !hasCourseAccess
            ) {
                return@forEach
            }
            when (session.type) {
                "mediacast" -> {
                    val media = session.mediacastId?.let { catalogData.cachedMediacast(account, it) } ?: return@forEach
                    if (!media.title.isPublishedTitle()) return@forEach
                    val selection = toPlayback(course, lesson, session, media, account.uid) ?: return@forEach
                    val part = database.partDao().getPartById(selection.sessionPartId)
                    // The stored part's jsonPath must equal the transcript URL, so a part saved
                    // for other content is not played.
                    if (part?.jsonPath != selection.transcriptUrl) return@forEach
                    val urls = listOfNotNull(selection.transcriptUrl, selection.audio?.url, selection.video?.url)
                    val cached = offlineFiles.completedUrls(selection.sessionPartId, urls)
                    if (selection.transcriptUrl !in cached) return@forEach
                    val audio = selection.audio?.takeIf { it.url in cached }
                    val video = selection.video?.takeIf { it.url in cached }
                    // The transcript alone is not enough. At least one of audio or video must be
                    // downloaded, and media that is not downloaded is dropped from the copy.
                    if (audio != null || video != null) {
                        return selection.copy(audio = audio, video = video, offline = true)
                    }
                }

                else -> {
                    val activity = activities[session.id] ?: return@forEach
                    val content = activity.content() ?: return@forEach
                    val assetFiles = completedActivityAssets(account, activity) ?: return@forEach
                    return InteractiveSelection(
                        metadata = SessionMetadata(course, lesson, session),
                        content = content,
                        accountUid = account.uid,
                        assetFiles = assetFiles,
                        offline = true
                    )
                }
            }
        }
        return null
    }
}
