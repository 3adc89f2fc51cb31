/*
 * Returns the saved player position for a part from the local database, or zero when no record
 * exists.
 */
package com.talvelio.service.lessonPlayer

import com.talvelio.data.source.local.entities.PartEntity

suspend fun LessonService.legacyPosition(currentPart: PartEntity): Long {
    val currentUserPartData =
        appDatabase.userPartDataDao().getById(id = currentPart.pid)
    return currentUserPartData?.playerPos ?: 0L
}
