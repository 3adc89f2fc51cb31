/*
 * Immutable search result tagged with a SearchItemTypeEnum, holding its thumbnail as a plain
 * String; ratings default to null.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.SearchItemTypeEnum

data class GeneralSearchModel(
    val id: String,
    val type: SearchItemTypeEnum,
    val title: DualLanguageTextModel,
    val subtitle: DualLanguageTextModel,
    val thumbnailUrl: String,

    val averageRating: Double? = null,
    val ratingCount: Long? = null
)
