/*
 * Room entity holding one account's state for one course, with one row per account and course
 * pair, where pending fields carry local changes that take precedence over the synced values.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity

@Entity(primaryKeys = ["accountId", "courseId"])
data class CourseStateEntity(
    val accountId: String,
    val courseId: Long,
    val progress: Int = 0,
    val bookmarked: Boolean? = null,
    val hidden: Boolean? = null,
    val selectionPendingAt: Long? = null,
    val selectionUploadStarted: Boolean = false,
    val lastSessionId: Long? = null,
    val lastSessionAt: Long? = null,
    val lastStudyAt: Long? = null,
    val pendingHidden: Boolean? = null,
    val finishDate: String? = null,
    val progressPendingAt: Long? = null,
    val pendingBookmark: Boolean? = null,
) {
    /**
     * The synced hidden flag is used only while pendingHidden is null, so pendingHidden=false with
     * hidden=true yields false.
     */
    val effectiveHidden: Boolean? get() = pendingHidden ?: hidden
    val effectiveBookmark: Boolean? get() = pendingBookmark ?: bookmarked
}
