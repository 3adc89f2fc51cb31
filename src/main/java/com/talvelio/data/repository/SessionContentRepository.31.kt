package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import com.talvelio.data.source.remote.api.ContentFile
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.responses.DifficultyResponse
import com.talvelio.data.source.remote.responses.DualLanguageResponse
import com.talvelio.data.source.remote.responses.PartsListResponseItem
import com.talvelio.data.source.remote.responses.ThumbnailPathResponse
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Singleton

@Singleton
class SessionContentRepository {
    private data class ResumeSession(
        val lesson: PartModel,
        val part: PartModel,
        val sessionId: Long,
    ) {
        /**
         * A missing visit time is treated as second 0 rather than left null.
         */
        val localVisitAt: Long get() = (part.lastVisitSecond ?: 0L).toEpochMillis()

        /**
         * Parts without the "nest-course-access" license always open; licensed ones need local
         * ownership and must not be of type "ai_chat".
         */
        fun canOpen(locallyOwned: Boolean): Boolean =
            !part.licenses.contains("nest-course-access") ||
                (locallyOwned && part.typeName.en != "ai_chat")
    }

    private data class SessionHierarchy(
        val id: Long,
        val session: ContentSession?,
        val requiresAccess: Boolean,
        val playback: LessonSelection?,
        val requiresEnergy: Boolean = false,
        val metadata: SessionMetadata? = null,
    ) {
        /**
         * False whenever metadata or its session is null, regardless of the access and energy
         * flags.
         */
        val canOpenActivity: Boolean
            get() = !requiresAccess &&
                !requiresEnergy &&
                metadata?.session?.hasActivity() == true

        val canOpenMediacast: Boolean
            get() = !requiresAccess &&
                !requiresEnergy &&
                metadata?.session?.hasMediacast() == true
    }

    private fun partResponse(
        id: Long,
        slug: String,
        parents: List<Long>,
        children: List<Long>,
        title: String?,
        description: String?,
        thumbnail: ThumbnailPathResponse?,
        checksum: String?,
        wordIds: List<Int>?,
    ): PartsListResponseItem {
        // Arguments are positional, so their order must match the constructor. Title and
        // description fill both language slots, with null becoming an empty string; the remaining
        // fields get zero, empty or null defaults.
        return PartsListResponseItem(
            null,
            checksum,
            children,
            DualLanguageResponse(description.orEmpty(), description.orEmpty()),
            DifficultyResponse(0.0, 0.0, 0.0, 0.0),
            0,
            0,
            "",
            emptyList(),
            parents,
            id,
            slug,
            null,
            null,
            thumbnail,
            DualLanguageResponse(title.orEmpty(), title.orEmpty()),
            false,
            null,
            null,
            wordIds,
            null,
            null,
            null,
            emptyList(),
            emptyList(),
            0.0,
        )
    }

    // Titles starting with the construction sign mark unpublished content.
    private fun String?.isPublishedTitle(): Boolean = !(this?.startsWith("[\uD83D\uDEA7]") ?: false)

    /**
     * Opener exams are excluded even when published; a null title counts as published.
     */
    private fun ContentSession.isPublishedStudySession(): Boolean = type != "opener_exam" && title.isPublishedTitle()

    /**
     * A null, zero, negative, NaN or infinite size falls back to 1024.0, so the result is never
     * below zero and is "1.0" for bad input; 512.0 gives "0.5".
     */
    private fun ContentFile.sizeMb(): String =
        ((size?.takeIf { it.isFinite() && it > 0.0 } ?: 1024.0) / 1024).toString()

    private class Catalog(
        val account: AccountData,
        val courses: Map<Long, Course>,
        var indexLoaded: Boolean = false,
        val hierarchies: MutableMap<Long, CourseHierarchy> = mutableMapOf(),
        val lessonHierarchies: MutableMap<Long, CourseHierarchy> = mutableMapOf(),
    )

    private data class LessonHierarchy(
        val lesson: Lesson,
        val sessions: List<SessionHierarchy>,
    )

    private data class CourseHierarchy(
        val course: Course,
        val lessons: List<LessonHierarchy>,
        val hasVerifiedAccess: Boolean = false,
        val scope: CourseScope = CourseScope.FULL,
        val offlineOverview: Boolean = false,
    )

    private enum class CourseScope {
        OVERVIEW,
        LESSON,
        FULL,
    }

    companion object {
        val VIDEO_EXTENSIONS = setOf("avi", "mov", "mp4", "mkv", "webm")
        val PROGRESSIVE_AUDIO_TYPES = setOf("audio/aac", "audio/mpeg", "audio/wav", "audio/x-wav")
        val PROGRESSIVE_VIDEO_TYPES = setOf(
            "video/quicktime",
            "video/x-matroska",
            "video/x-flv",
            "video/x-m4v",
            "video/x-msvideo",
            "video/x-fli",
        )
    }
}
