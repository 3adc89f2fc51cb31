/*
 * Holds a word's text, wid and style; contextTranslations default to empty.
 */
package com.talvelio.data.models

import com.talvelio.data.source.remote.responses.Translation

data class WordModel(
    val text: String,
    val wid: Long,
    val wordStyleModel: WordStyleModel,
    val contextTranslations: List<Translation> = emptyList()
)
