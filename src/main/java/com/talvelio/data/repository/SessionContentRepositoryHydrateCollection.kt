/*
 * Fills a stored user collection's title and thumbnails from a course, but only while both
 * language titles are blank, so a title already set is never overwritten.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.source.local.dao.UserCollectionDao
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.remote.api.Course

internal suspend fun UserCollectionDao.hydrateCollectionTitle(
    collection: UserCollectionEntity,
    title: String,
    course: Course
) {
    val current = getUserCollection(collection.pid) ?: return
    if (current.title.en.isNotBlank() || current.title.fa.isNotBlank()) return
    // Writes the same title in both languages; square and wide images fall back to the plain
    // thumbnail, then to empty.
    insertWithoutMakeHasUpdateTrue(
        current.copy(
            title = DualLanguageTextModel(fa = title, en = title),
            thumbnailUrlModel = ThumbnailUrlModel(
                square = course.thumbnailSquare ?: course.thumbnail.orEmpty(),
                tall = course.thumbnail.orEmpty(),
                wide = course.thumbnailWide ?: course.thumbnail.orEmpty()
            )
        )
    )
}
