package com.talvelio.data.source.local.entities

import com.talvelio.data.models.DualLanguageTextModel

/**
 * primaryId defaults to 0 and is separate from the string id.
 */
data class GeneralSearchHistoryEntity(
    val primaryId: Long = 0,
    val id: String,
    val type: Int,
    val title: DualLanguageTextModel,
    val subtitle: DualLanguageTextModel,
    val thumbnailPathSquare: String,
)
