package com.database

/**
 * One row of the word/phrase database: its key, text, comment and learning stat. The stat runs
 * from STAT_UNSEEN through STAT_UNKNOWN and the four semi-known Leitner steps to STAT_KNOWN.
 */
class WPData(val id: WPId, val text: String) {
    var comment: String = ""
    var stat: Int = STAT_UNSEEN

    /** A copy, so the cache and the caller do not share one object. */
    constructor(other: WPData) : this(other.id, other.text) {
        comment = other.comment
        stat = other.stat
    }

    fun IsUnseen(): Boolean = stat == STAT_UNSEEN

    fun IsKnown(): Boolean = stat == STAT_KNOWN

    /** Seen but not yet known: unknown or one of the semi-known steps. */
    fun IsUnknown(): Boolean = stat != STAT_UNSEEN && stat != STAT_KNOWN

    companion object {
        const val STAT_UNSEEN = 0
        const val STAT_UNKNOWN = 1
        const val STAT_SEMIKNOWN_1 = 2
        const val STAT_SEMIKNOWN_2 = 3
        const val STAT_SEMIKNOWN_3 = 4
        const val STAT_SEMIKNOWN_4 = 5
        const val STAT_KNOWN = 6
    }
}
