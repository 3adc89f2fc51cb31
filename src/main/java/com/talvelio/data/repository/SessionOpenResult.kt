package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.LessonTip
import java.io.File

/**
 * Result state for opening a session.
 */
sealed interface SessionOpenResult {
    /** Session opened; the caller continues from [partId]. */
    data class Opened(
        val partId: Long,
        val activity: InteractiveSelection? = null,
        val playback: LessonSelection? = null,
        val aiChat: AiSessionSelection? = null,
    ) : SessionOpenResult

    /**
     * Result when the session resolves to a lesson tip rather than a playable part. The course,
     * parent title and local assets are internal, so only this module reads them. Local assets
     * default to empty when no downloaded files are supplied.
     */
    data class TipOpened(
        val tip: LessonTip,
        val lessonId: Long,
        val accountUid: String,
        internal val course: Course,
        internal val parentCourseTitle: String?,
        internal val localAssets: Map<String, File> = emptyMap(),
    ) : SessionOpenResult

    /** Access to the catalog item is required before the session can be opened.
        `aiOnly` flags that only the AI part is restricted. */
    data class RequiresAccess(val catalogItemId: Long?, val aiOnly: Boolean = false) : SessionOpenResult

    /** The session can't be opened while offline. */
    data object OfflineUnavailable : SessionOpenResult

    /** Generic failure. Caller decides what to surface. */
    data object Unavailable : SessionOpenResult

    /** Not enough energy to open the session; [balance] is the current balance. */
    data class OutOfEnergy(
        val balance: EnergyBalance,
        val catalogItemId: Long?,
        val energyTitle: String?,
    ) : SessionOpenResult
}
