/*
 * Describes a span of a file by start and end positions, with play-state and word flags.
 */
package com.talvelio.data.models

data class SentencePlayDataModel(
    val filePath: String = "",
    val startPosition: Long = 0,
    val endPosition: Long = 0,
    val playState: Boolean,
    val isWord: Boolean,
)
