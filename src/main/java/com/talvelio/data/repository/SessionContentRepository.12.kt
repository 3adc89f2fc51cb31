package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData
import io.sentry.android.core.SentryLogcatAdapter
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref

@Singleton
class SessionContentRepository @Inject constructor(
    private val contentAccess: ContentAccess,
) {
    /**
     * Insertion-ordered maps used as bounded recency lists: oldest first, at most
     * MAX_RECENT_SESSIONS entries each.
     */
    private val recentPlaybackSelections = LinkedHashMap<Long, LessonSelection>()
    private val recentMeteredSelections = LinkedHashMap<Long, SessionSelection>()
    private var currentSelection: SessionSelection? = null

    private fun attachMainCourseTitle(catalog: Catalog, metadata: SessionMetadata): SessionMetadata {
        // Stays null when there is no main course or the catalog lacks it.
        val mainCourseTitle = metadata.course.mainCourse?.let { catalog.courses[it]?.title }
        return metadata.copy(mainCourseTitle = mainCourseTitle)
    }

    private suspend fun loadSelection(
        repository: SessionContentRepository,
        catalog: Catalog,
        updateData: Boolean,
        target: SessionHierarchy,
        knownSelection: SessionSelection? = null,
    ): SessionSelection? {
        // A passed knownSelection skips the fetch.
        val selection = knownSelection ?: repository.fetchSelection(catalog, target)

        if (selection != null) {
            // When set, only lesson selections that carry audio or video are accepted.
            if (updateData) {
                if (selection is LessonSelection && (selection.audio != null || selection.video != null)) {
                    return selection
                }
                return null
            }
            return selection
        }
        return null
    }

    private suspend fun openRecorded(
        repository: SessionContentRepository,
        catalog: Catalog,
        levelCourses: Ref.ObjectRef<CourseHierarchy>,
        account: AccountData,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit,
        selection: SessionSelection,
    ): SessionOpenResult.Opened {
        if (selection is LessonSelection) {
            repository.storePlaybackPart(catalog, levelCourses.element, selection)
        }
        val metadata = attachMainCourseTitle(catalog, selection.metadata)
        return repository.finishOpen(account, selection, metadata, onOpened)
    }

    private suspend fun openWithEnergy(
        repository: SessionContentRepository,
        catalog: Catalog,
        levelCourses: Ref.ObjectRef<CourseHierarchy>,
        account: AccountData,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit,
        selection: SessionSelection,
    ): SessionOpenResult.Opened {
        // Move the selection to the newest position and drop the oldest one past the limit.
        repository.recentMeteredSelections.remove(selection.sessionId)
        repository.recentMeteredSelections.put(selection.sessionId, selection)
        // Only one entry is added per call, so dropping the single oldest key restores the limit.
        if (repository.recentMeteredSelections.size > MAX_RECENT_SESSIONS) {
            repository.recentMeteredSelections.remove(repository.recentMeteredSelections.keys.first())
        }
        return openRecorded(repository, catalog, levelCourses, account, onOpened, selection)
    }

    private fun blocked(
        onBlocked: (AccountData, SessionMetadata) -> Unit,
        account: AccountData,
        metadata: SessionMetadata,
        catalog: Catalog,
        result: SessionOpenResult,
    ): SessionOpenResult {
        onBlocked(account, attachMainCourseTitle(catalog, metadata))
        return result
    }

    private suspend fun outOfEnergy(
        sessionId: Long?,
        repository: SessionContentRepository,
        account: AccountData,
        onBlocked: (AccountData, SessionMetadata) -> Unit,
        metadata: SessionMetadata,
        catalog: Catalog,
        energyId: Long,
        balance: EnergyBalance,
    ): SessionOpenResult {
        val energyTitle = repository.contentAccess.cachedEnergyTitle(account, energyId)
        return blocked(
            onBlocked,
            account,
            metadata,
            catalog,
            SessionOpenResult.OutOfEnergy(balance, sessionId, energyTitle),
        )
    }

    private suspend fun finishOpen(
        account: AccountData,
        selection: SessionSelection,
        metadata: SessionMetadata,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit,
    ): SessionOpenResult.Opened {
        // A failing callback is only logged; the session still opens.
        try {
            onOpened(account, metadata)
        } catch (error: CancellationException) {
            // Cancellation is rethrown before the generic catch so a cancelled coroutine stops
            // here instead of being logged and opened.
            throw error
        } catch (error: Exception) {
            SentryLogcatAdapter.w("SessionContentRepository", "Could not record the opened session", error)
        }
        // This is set even when onOpened failed, and for every selection type, not only lessons.
        currentSelection = selection
        if (selection is LessonSelection) {
            // Removing first makes put move an existing id to the newest end; a plain put would
            // keep its old position in insertion order.
            recentPlaybackSelections.remove(selection.sessionId)
            recentPlaybackSelections.put(selection.sessionId, selection)
            // Only one entry is added per call, so dropping the single oldest key restores the
            // limit. For example, the ninth distinct id evicts the first.
            if (recentPlaybackSelections.size > MAX_RECENT_SESSIONS) {
                recentPlaybackSelections.remove(recentPlaybackSelections.keys.first())
            }
        }
        // Only the cast matching the selection's runtime type is non-null; the others stay null.
        return SessionOpenResult.Opened(
            partId = selection.sessionPartId,
            interactive = selection as? InteractiveSelection,
            playback = selection as? LessonSelection,
            ai = selection as? AiSessionSelection,
        )
    }

    private companion object {
        /**
         * Shared cap for both recency maps.
         */
        const val MAX_RECENT_SESSIONS = 8
    }
}
