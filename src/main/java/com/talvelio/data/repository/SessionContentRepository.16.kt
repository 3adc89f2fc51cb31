package com.talvelio.data.repository

import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.source.local.AppDatabase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
    private val accountSession: AccountSession,
    private val connectivity: ConnectivityMonitor
) {
    private var currentSelection: SessionSelection? = null

    suspend fun getPlayableContent(partId: Long): LessonContentModel = accountSession.withAccount { account ->
        resetSelectionsForAccount(account)

        // Reuse the current selection only when it belongs to the requested part.
        val selected = (currentSelection as? LessonSelection)
            ?.takeIf { it.sessionPartId == partId || it.lessonId == partId }

        // Local-only selections return before the connectivity check, so they never touch the
        // network.
        if (selected != null && selected.localOnly) {
            return@withAccount localLessonContent(selected)
        }

        if (!connectivity.isOnline()) {
            val offline = offlineSelection(account, partId, false) as? LessonSelection
            checkNotNull(offline) { "This session is not downloaded." }
            return@withAccount localLessonContent(offline)
        }

        val catalog1 = contentCatalog(account)
        // The reused selection wins, then an id derived from partId; a lesson lookup is the last
        // resort.
        val sessionId = selected?.sessionId
            ?: ContentPartIds.sessionId(partId)
            ?: getLesson(account, partId).sessionId

        var hierarchy1 = courseForSession(catalog1, sessionId)
        var hierarchy = findSession(hierarchy1, sessionId)

        // Reused selections and free sessions skip access verification.
        if (selected == null && hierarchy != null) {
            val session = hierarchy.session
            if (session != null && !isFreeIn(session, hierarchy1.course)) {
                val hasAccess = verifyCourseAccess(account, hierarchy1.course)
                // Reload the course when the verified access differs from the cached hierarchy.
                if (hasAccess != hierarchy1.hasVerifiedAccess) {
                    val lessonId = requireNotNull(hierarchy.metadata).lessonId
                    hierarchy1 = courseForLesson(catalog1, lessonId, hasAccess)
                    hierarchy = findSession(hierarchy1, sessionId)
                    storeParts(catalog1, hierarchy1)
                }
                // Checked only after the reload and storeParts, so the refreshed course is saved
                // even when access is denied.
                check(hasAccess) { "This session requires course access." }
            }
        }

        // A reused selection serves as the playback itself; otherwise playback is fetched only
        // when the session allows mediacast.
        val playback = checkNotNull(
            selected
                ?: hierarchy?.takeIf { it.canOpenMediacast }?.metadata?.let { fetchPlayback(catalog1, it) }
        ) { "This session is unavailable to play." }

        val part = storePlaybackPart(catalog1, hierarchy1, playback)
        val dao = database.partDao()
        val video = dao.getVideoByPartId(part.pid)
        val audio = dao.getAudioByPartId(part.pid)
        LessonContentModel(video, audio, part)
    }
}
