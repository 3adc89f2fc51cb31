package com.talvelio.data.source.local.dao

/**
 * Word counts for one vocabulary type, split into known and learning.
 */
data class VocabularyTypeCount(
    val type: Int,
    val known: Int,
    val learning: Int,
)
