package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
    private val accountSession: AccountSession,
    private val connectivity: ConnectivityMonitor,
    private val catalogData: CatalogData,
) {
    /**
     * Picks the first of [candidates] that can be played, in order: online by its licenses or its
     * stored audio/video, offline by having a lesson selection.
     */
    internal suspend fun firstPlayableMediacast(candidates: List<PartEntity>, accountId: String): PartEntity? {
        // Empty input returns null without opening the account session.
        if (candidates.isEmpty()) return null
        var next: PartEntity? = null
        accountSession.withCurrentAccount(accountId) { account ->
            val partDao = database.partDao()
            next = if (!connectivity.isOnline()) {
                // Offline, licenses are ignored; activities are left out of the selection.
                candidates.firstOrNull { part ->
                    offlineSelection(account, part.pid, includeActivities = false) is LessonSelection
                }
            } else {
                candidates.firstOrNull { part ->
                    val tags = part.licenses
                    when {
                        // A known session tag makes the part playable at once. Any other non-empty
                        // license list rules it out without checking stored media. Only an empty
                        // list falls back to audio or video.
                        tags.contains("nest-session-energy") || tags.contains("nest-mediacast-session") -> true
                        tags.isNotEmpty() -> false
                        else -> partDao.hasAudioByPartId(part.pid) || partDao.hasVideoByPartId(part.pid)
                    }
                }
            }
        }
        return next
    }

    private suspend fun openOfflineSession(
        account: AccountData,
        partId: Long,
        mediacastOnly: Boolean,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit,
    ): SessionOpenResult {
        val selection = offlineSelection(account, partId, includeActivities = !mediacastOnly)
            ?: return SessionOpenResult.OfflineUnavailable
        // The title of the main course comes from the cached catalog, if the part belongs to one.
        val courseTitle = selection.metadata.course.mainCourse
            ?.let { courseId -> catalogData.cachedCourse(account, courseId)?.title }
        // mainTitle is overwritten even when courseTitle is null, so a part with no main course or
        // no cached entry ends up with a null title.
        val metadata = selection.metadata.copy(mainTitle = courseTitle)
        return finishOpen(account, selection, metadata, onOpened)
    }

}
