package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Singleton

@Singleton
class SessionContentRepository {
    private var currentSelection: SessionSelection? = null
    private var selectionAccount: Pair<String, String>? = null
    private val recentMeteredSelections = LinkedHashMap<Long, SessionSelection>()
    private val recentPlaybackSelections = LinkedHashMap<Long, LessonSelection>()

    /**
     * Throws IllegalStateException when the lesson is absent from its course or none of its
     * sessions yields a playback.
     */
    suspend fun getLesson(account: AccountData, lessonId: Long): LessonSelection {
        val catalog = contentCatalog(account)
        val lessonHierarchy = courseForLesson(catalog, lessonId).lessons
            .firstOrNull { it.lesson.id == lessonId }

        // Use the first session of the lesson that can open a mediacast and yields a playback.
        return lessonHierarchy?.sessions.orEmpty()
            .firstNotNullOfOrNull { session ->
                session
                    .takeIf { it.canOpenMediacast }
                    ?.metadata
                    ?.let { fetchPlayback(catalog, it) }
            }
            ?: error("No session is available to play in this lesson.")
    }

    suspend fun getSession(account: AccountData, sessionId: Long): LessonSelection {
        // A selection already held for this account is reused only when it is local-only.
        authorizedPlayback(account, sessionId)?.takeIf { it.localOnly }?.let { return it }
        val catalog = contentCatalog(account)
        // When the catalog route gives no playback, a metered selection held for this id is used
        // only if it is a LessonSelection; otherwise the call throws IllegalStateException.
        return courseForSession(catalog, sessionId)
            .let { findSession(it, sessionId) }
            ?.takeIf { it.canOpenMediacast }
            ?.metadata
            ?.let { fetchPlayback(catalog, it) }
            ?: recentMeteredSelections[sessionId] as? LessonSelection
            ?: error("This session is unavailable to play.")
    }

    internal fun getAuthorizedPlaybackLesson(account: AccountData, sessionId: Long): Lesson? =
        authorizedPlayback(account, sessionId)?.lesson

    /**
     * Entries are returned only while the stored uid and token pair equals the caller's; a changed
     * token hides them as if absent.
     */
    private fun authorizedPlayback(account: AccountData, sessionId: Long): LessonSelection? =
        recentPlaybackSelections[sessionId]
            .takeIf { selectionAccount == account.uid to account.token }

    /**
     * A session of another type, or an aiChatId other than chatId, throws just like a missing
     * session.
     */
    internal suspend fun getAiSessionMetadata(account: AccountData, sessionId: Long, chatId: Long): SessionMetadata {
        val metadata = activitySessionMetadata(account, sessionId)
        return metadata
            ?.takeIf { it.session.type == "ai_chat" && it.session.aiChatId == chatId }
            ?: error("This AI conversation is unavailable.")
    }

    internal suspend fun getMediacastPracticeMetadata(
        account: AccountData,
        sessionId: Long,
        mediacastId: Long,
    ): SessionMetadata {
        val metadata = activitySessionMetadata(account, sessionId)
        return metadata
            ?.takeIf { it.session.type == "mediacast" && it.session.mediacastId == mediacastId }
            ?: error("This mediacast practice is unavailable.")
    }

    private suspend fun activitySessionMetadata(
        account: AccountData,
        sessionId: Long,
    ): SessionMetadata? {
        val catalog = contentCatalog(account)
        // This check runs after the catalog is requested, so the catalog is loaded even when the
        // held selection supplies the metadata.
        currentSelection
            ?.let { selection ->
                if (selection.sessionId == sessionId) {
                    selection.metadata?.let { return it }
                }
            }
        return courseForSession(catalog, sessionId)
            .let { findSession(it, sessionId) }
            ?.metadata
    }

}
