/*
 * Carries a LeitnerWordModel plus two flags; isLastItem defaults to false.
 */
package com.talvelio.data.models

data class UpdateWordModel(
    val wordModel: LeitnerWordModel,
    val isPreviousWordRemoved: Boolean,
    val isLastItem: Boolean = false,
)
