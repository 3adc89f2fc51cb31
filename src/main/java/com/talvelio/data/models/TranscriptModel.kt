/*
 * Pairs optional transcript text with an optional phrase and word; any of them may be null.
 */
package com.talvelio.data.models

data class TranscriptModel(
    val phrase: PhraseModel?,
    val text: String?,
    val word: WordModel?,
)
