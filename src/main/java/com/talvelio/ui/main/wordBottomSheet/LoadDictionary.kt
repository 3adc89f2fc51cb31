/*
 * Describes what a word's dictionary view should show: nothing, a URL to load, ready HTML, or an
 * error, each with the dictionary id it belongs to.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.enums.DictionaryErrorStat
import com.talvelio.data.models.LeitnerWordModel

/**
 * Only None leaves dictionaryId null; Online, Offline and Error each override it with a non-null
 * id.
 */
sealed class LoadDictionary(open val dictionaryId: String? = null) {
    object None : LoadDictionary()

    data class Online(
        val word: LeitnerWordModel,
        val url: String,
        override val dictionaryId: String,
    ) : LoadDictionary(dictionaryId)

    data class Offline(
        val word: LeitnerWordModel,
        val html: String,
        override val dictionaryId: String,
    ) : LoadDictionary(dictionaryId)

    data class Error(
        val dictionaryError: DictionaryErrorStat,
        override val dictionaryId: String,
    ) : LoadDictionary(dictionaryId)
}
