/*
 * Represents each state of a word's definitions: Loading, Empty, Unavailable, or Entries carrying
 * the loaded definition list.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.DefinitionDetailsModel

sealed interface WordLanguageDefinitions {
    data object Loading : WordLanguageDefinitions

    data object Empty : WordLanguageDefinitions

    data object Unavailable : WordLanguageDefinitions

    data class Entries(
        val definitions: List<DefinitionDetailsModel>,
    ) : WordLanguageDefinitions
}
