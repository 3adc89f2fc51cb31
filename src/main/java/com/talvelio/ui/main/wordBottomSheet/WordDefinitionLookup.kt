package com.talvelio.ui.main.wordBottomSheet

/**
 * Both language definition sets for one word, keyed by wid.
 */
data class WordDefinitionLookup(
    val wid: Long,
    val english: WordLanguageDefinitions,
    val persian: WordLanguageDefinitions,
)
