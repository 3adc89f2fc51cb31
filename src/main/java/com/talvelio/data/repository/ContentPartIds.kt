/*
 * Holds the string tags used for session licenses and overview checksums, and encodes course and
 * session part ids into separate ranges of one Long: courses take negated ids, sessions take small
 * offsets from Long.MIN_VALUE.
 */
package com.talvelio.data.repository

internal object ContentPartIds {
    const val LESSON_TIP = "nest-lesson-tip"
    const val INTERACTIVE_SESSION = "nest-interactive-session"
    const val MEDIACAST_SESSION = "nest-mediacast-session"
    const val REQUIRES_ENERGY = "nest-session-energy"

    const val REQUIRES_ACCESS = "nest-course-access"

    const val COURSE_OVERVIEW_CHECKSUM = "nest-course-overview:v1"

    fun canOpenSession(licenses: List<String>): Boolean = licenses.any {
        it == INTERACTIVE_SESSION || it == MEDIACAST_SESSION || it == REQUIRES_ENERGY || it == REQUIRES_ACCESS
    }

    const val LESSON_OVERVIEW_CHECKSUM = "nest-lesson-overview:v1"
    const val OFFLINE_COURSE_OVERVIEW_CHECKSUM = "nest-course-overview:offline"
    const val HIERARCHY_CHECKSUM = "nest-hierarchy:v4:"

    /**
     * Any checksum starting with the hierarchy prefix counts, whatever follows it.
     */
    internal fun hasCourseOverview(checksum: String): Boolean =
        checksum == COURSE_OVERVIEW_CHECKSUM ||
            checksum == OFFLINE_COURSE_OVERVIEW_CHECKSUM ||
            checksum.startsWith(HIERARCHY_CHECKSUM)

    // Course parts use negative ids, excluding the range reserved for session parts.
    fun courseId(partId: Long): Long? {
        // Long.MIN_VALUE is excluded because negating it overflows. Example: -42 gives course 42,
        // while Long.MIN_VALUE + 5 is a session part and gives null.
        if (partId >= 0 || partId == Long.MIN_VALUE || sessionId(partId) != null) return null
        return -partId
    }

    // Session parts are stored as offsets from Long.MIN_VALUE.
    fun sessionPartId(sessionId: Long): Long {
        // Session ids 1 through 0x7fffffff map to Long.MIN_VALUE + id, the same range sessionId
        // decodes.
        require(sessionId in 1..0x7fff_ffffL)
        return Long.MIN_VALUE + sessionId
    }

    fun sessionId(partId: Long): Long? {
        if (partId !in (Long.MIN_VALUE + 1)..(Long.MIN_VALUE + 0x8000_0000L - 1)) return null
        return partId - Long.MIN_VALUE
    }
}
