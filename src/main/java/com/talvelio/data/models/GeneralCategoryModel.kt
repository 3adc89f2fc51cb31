/*
 * Immutable value holder pairing an id with a thumbnail and a dual-language title.
 */
package com.talvelio.data.models

data class GeneralCategoryModel(
    val id: String,
    val thumbnailPath: ThumbnailUrlModel,
    val title: DualLanguageTextModel,
)
