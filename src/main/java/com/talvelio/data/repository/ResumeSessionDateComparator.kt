/*
 * Orders indexed resume sessions by the date string of each one's completion record, looked up in
 * the map by session id.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.SessionCompletionEntity

import kotlin.collections.IndexedValue
import kotlin.comparisons.compareValues

// Sessions without a completion entry sort as if their date were empty.
internal class ResumeSessionDateComparator(
    private val completedSessions: Map<Long, SessionCompletionEntity>,
) : Comparator<IndexedValue<SessionContentRepository.ResumeSession>> {
    override fun compare(
        a: IndexedValue<SessionContentRepository.ResumeSession>,
        b: IndexedValue<SessionContentRepository.ResumeSession>,
    ): Int {
        val dateA = completedSessions[a.value.sessionId]?.date.orEmpty()
        val dateB = completedSessions[b.value.sessionId]?.date.orEmpty()
        // Dates compare as plain strings, so an empty date sorts before any other, and equal dates
        // give 0 for a wrapping comparator to settle.
        return compareValues(dateA, dateB)
    }
}
