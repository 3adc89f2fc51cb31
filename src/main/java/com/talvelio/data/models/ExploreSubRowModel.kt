/*
 * Immutable value holder for one sub-row entry; both rating fields default to null when not
 * supplied.
 */
package com.talvelio.data.models

data class ExploreSubRowModel(
    val id: String,
    val title: DualLanguageTextModel,
    val subtitle: DualLanguageTextModel,
    val thumbnailPath: ThumbnailUrlModel,
    val averageRating: Double? = null,
    val ratingCount: Long? = null
)
