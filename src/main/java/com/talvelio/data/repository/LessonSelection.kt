/*
 * Bundles what was picked for one lesson session: course, lesson, session, mediacast, optional
 * audio and video files, transcript URL and account. The content fields are internal to the
 * module, while accountUid and localOnly, which defaults to false, are public.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentFile
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.Mediacast

data class LessonSelection(
    internal val course: Course,
    internal val lesson: Lesson,
    internal val session: ContentSession,
    internal val mediacast: Mediacast,
    internal val audio: ContentFile?,
    internal val video: ContentFile?,
    internal val transcriptUrl: String,
    val accountUid: String,
    val localOnly: Boolean = false,
) : SessionSelection {
    /**
     * These id getters use the SessionSelection default getters and run them again on each read.
     */
    override val courseId: Long get() = super<SessionSelection>.courseId
    override val coursePartId: Long get() = super<SessionSelection>.coursePartId
    override val lessonId: Long get() = super<SessionSelection>.lessonId
    override val sessionId: Long get() = super<SessionSelection>.sessionId
    override val sessionPartId: Long get() = super<SessionSelection>.sessionPartId
    /**
     * Built once when the object is created, not on each read.
     */
    override val metadata: SessionMetadata = SessionMetadata(course, lesson, session)
    val mediaId: Long get() = mediacast.id
}
