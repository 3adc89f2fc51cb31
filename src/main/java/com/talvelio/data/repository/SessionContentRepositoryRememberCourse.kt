/*
 * Asks courseSync to remember, under the account's uid, the course that contains a given course
 * part.
 */
package com.talvelio.data.repository

import com.talvelio.tools.utils.DataMapper
import com.talvelio.usecase.accountManager.AccountData

internal suspend fun SessionContentRepository.rememberCourse(
    data: AccountData,
    coursePartId: Long,
) {
    // Both lookups end the call silently when they fail, so nothing is synced.
    val courseId = ContentPartIds.courseId(coursePartId) ?: return
    val part = database.partDao().getPartById(coursePartId) ?: return
    courseSync.rememberCourse(
        data.uid,
        courseId,
        DataMapper.run { part.toUserCollectionEntity() },
    )
}
