/*
 * Holds a level, a progress value and a remaining-word count, none with defaults.
 */
package com.talvelio.data.models

data class UserStudyDataModel(
    val level: Int,
    val progress: Int,
    val remainingWords: Int
)
