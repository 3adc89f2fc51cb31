package com.talvelio.data.repository

/**
 * Every id here derives from metadata, so implementations only supply that.
 */
sealed interface SessionSelection {
    val metadata: SessionMetadata

    val courseId: Long get() = metadata.courseId
    val lessonId: Long get() = metadata.lessonId
    val sessionId: Long get() = metadata.sessionId
    val sessionPartId: Long get() = ContentPartIds.sessionPartId(sessionId)

    // Course parts are keyed by the negated course id.
    val coursePartId: Long get() = -courseId
}
