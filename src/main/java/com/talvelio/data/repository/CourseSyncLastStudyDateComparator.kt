package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.SyncedCourse

/**
 * Newest [SyncedCourse.lastStudyDate] first; a missing date counts as 0.
 */
internal val CourseSyncLastStudyDateComparator: Comparator<SyncedCourse> = compareByDescending {
    // Null dates count as 0, so undated courses sort after any positive date.
    it.lastStudyDate ?: 0L
}
