package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.data.source.remote.responses.DualLanguageResponse
import com.talvelio.data.source.remote.responses.PartsListResponseItem
import com.talvelio.data.source.remote.responses.ThumbnailPathResponse
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

@Singleton
class SessionContentRepository {

    enum class CourseScope { OVERVIEW, LESSON, FULL }

    private fun toPlayback(
        course: Course,
        lesson: Lesson,
        session: ContentSession,
        media: Mediacast,
        accountUid: String,
    ): LessonSelection? {
        // Takes the first cooked text whose url parses and is JSON by mime or by a
        // case-insensitive ".json" path. With none, the whole selection is null.
        val cooked = media.cookedText.orEmpty()
            .firstOrNull {
                val remote = it.url?.toHttpUrlOrNull()
                remote != null && (it.mime == "application/json" || remote.encodedPath.endsWith(".json", true))
            }
            ?.url
            ?: return null
        val remote = media.media.orEmpty()
            .filter { it.url?.toHttpUrlOrNull() != null }
        // The first file in list order with a matching mime wins; audio or video may be null.
        val audio = remote.firstOrNull { it.mime in PROGRESSIVE_AUDIO_TYPES }
        val video = remote.firstOrNull { it.mime in PROGRESSIVE_VIDEO_TYPES }
        return LessonSelection(course, lesson, session, media, audio, video, cooked, accountUid)
    }

    /**
     * Drops duplicate ids, self-references, ids missing from the catalog and courses in another
     * language.
     */
    private fun subCourses(catalog: Catalog, course: Course): List<Course> = course.subCourses.orEmpty()
        .distinct().filterNot { it == course.id }
        .mapNotNull { catalog.courses[it] }
        .filter { it.language == course.language }

    private fun CourseHierarchy.toCoursePart(
        catalog: Catalog,
        prepared: Boolean = true,
    ): PartsListResponseItem {
        // Main-course chain from the top down to the direct parent; stops on a cycle and,
        // for non-English courses, where the language changes.
        val visited = mutableSetOf(course.id)
        // The chain also ends where a mainCourse is null or missing from the catalog, and
        // visited.add returning false stops a repeat. asReversed puts the top ancestor first.
        val ancestors = generateSequence(course.mainCourse) { catalog.courses[it]?.mainCourse }
            .takeWhile { ancestor ->
                visited.add(ancestor) &&
                    (course.language == "english" || catalog.courses[ancestor]?.language == course.language)
            }
            .toList().asReversed()
        // Course parts use negated ids, and negated parent and sub-course ids, so they stay apart
        // from the positive lesson ids in the same tree; a course with id 12 becomes part -12.
        return partResponse(
            id = -course.id,
            slug = "course-${course.id}",
            parents = ancestors.map { -it },
            children = lessons.map { it.lesson.id } + subCourses(catalog, course).map { -it.id },
            title = course.title,
            description = course.description,
            thumbnail = ThumbnailPathResponse(
                square = course.thumbnailSquare ?: course.thumbnail.orEmpty(),
                tall = course.thumbnail.orEmpty(),
                wide = course.thumbnailWide ?: course.thumbnail.orEmpty(),
            ),
            checksum = if (!prepared || scope == CourseScope.LESSON) "" else when {
                // This is checked before scope, so an offline overview takes precedence over
                // OVERVIEW. Unprepared or LESSON scope gets an empty checksum.
                offlineOverview -> "nest-course-overview:offline"
                scope == CourseScope.OVERVIEW -> "nest-course-overview:v1"
                else -> "nest-hierarchy:v4:"
            },
            wordIds = lessons.flatMap { it.sessions }.flatMap {
                it.playback?.mediacast?.lexemes.orEmpty()
            }.distinct(),
        ).copy(appName = course.appName?.let { DualLanguageResponse(it, it) })
    }


    /**
     * Parents are the course's own parents plus the course itself.
     */
    private fun LessonHierarchy.toLessonPart(course: PartsListResponseItem, overview: Boolean = false): PartsListResponseItem = partResponse(
        id = lesson.id,
        slug = "lesson-${lesson.id}",
        parents = course.parents + course.pid,
        children = (if (overview) studySessionIds(lesson) else sessions.map { it.id })
            .map(ContentPartIds::sessionPartId),
        title = lesson.title,
        description = lesson.description,
        thumbnail = ThumbnailPathResponse(
            square = lesson.thumbnailSquare ?: lesson.thumbnail ?: course.thumbnailPath.square,
            tall = lesson.thumbnail ?: course.thumbnailPath.tall,
            wide = lesson.thumbnailWide ?: lesson.thumbnail ?: course.thumbnailPath.wide,
        ),
        checksum = if (overview) "nest-lesson-overview:v1" else "nest-hierarchy:v4:",
        wordIds = sessions.flatMap { it.playback?.mediacast?.lexemes.orEmpty() }.distinct(),
    ).copy(tags = if ((lesson.tipId ?: 0L) > 0L) listOf("nest-lesson-tip") else emptyList())

    private fun SessionHierarchy.toSessionPart(
        lesson: PartsListResponseItem,
        activePlayback: LessonSelection? = null,
    ): PartsListResponseItem {
        // An explicitly passed playback replaces the one stored on the session.
        val playback = activePlayback ?: this.playback
        // An opener exam reports type "opener_exam" whatever the session type says.
        val openerExam = metadata?.isOpenerExam == true
        val defaults = metadata?.course?.defaults
        // Type-specific course artwork used when the session has no thumbnail of its own.
        val fallbackThumbnail = when (session?.type) {
            "tip" -> defaults?.tip
            "story" -> defaults?.story
            "opener_exam", "question_bundle" -> defaults?.questionBundle
            else -> null
        }
        val item = partResponse(
            id = ContentPartIds.sessionPartId(id),
            slug = "session-$id",
            parents = lesson.parents + lesson.pid,
            children = emptyList(),
            title = session?.title ?: playback?.mediacast?.title,
            description = session?.description,
            thumbnail = ThumbnailPathResponse(
                square = session?.thumbnailSquare ?: session?.thumbnail
                    ?: fallbackThumbnail ?: lesson.thumbnailPath.square,
                tall = session?.thumbnail ?: fallbackThumbnail ?: lesson.thumbnailPath.tall,
                wide = session?.thumbnailWide ?: session?.thumbnail
                    ?: fallbackThumbnail ?: lesson.thumbnailPath.wide,
            ),
            checksum = "nest-hierarchy:v4:${playback?.mediacast?.updatedAt.orEmpty()}",
            wordIds = playback?.mediacast?.lexemes.orEmpty(),
        )
        // toPlayback only picks files whose url parses, so requireNotNull holds for those
        // selections; a file with a null url throws here.
        return item.copy(
            audioPath = playback?.audio?.let { file ->
                PartsListResponseItem.Audio(requireNotNull(file.url), file.sizeMb())
            },
            videoPath = playback?.video?.let { file ->
                PartsListResponseItem.Video(requireNotNull(file.url), file.sizeMb())
            },
            transcriptUrl = playback?.transcriptUrl,
            isLoad = playback != null,
            tags = when {
                // Only the first matching tag is kept: energy outranks access, which outranks
                // interactive. The mediacast tag applies only when no playback is loaded.
                requiresEnergy -> listOf("nest-session-energy")
                requiresAccess -> listOf("nest-course-access")
                canOpenActivity -> listOf("nest-interactive-session")
                canOpenMediacast && playback == null -> listOf("nest-mediacast-session")
                else -> emptyList()
            },
            type = when {
                openerExam -> "opener_exam"
                else -> session?.type
            }?.let { DualLanguageResponse(it, it) },
        )
    }

    companion object {
        private val PROGRESSIVE_AUDIO_TYPES: Set<String> = setOf(AudioMimIos, AudioMim, AudioMimMpeg)
        private val PROGRESSIVE_VIDEO_TYPES: Set<String> = setOf(VideoMimeIos, VideoMimeFile, VideoMimeAndroid)
    }
}
