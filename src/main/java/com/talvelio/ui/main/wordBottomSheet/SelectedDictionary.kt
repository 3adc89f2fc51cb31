/*
 * Picks the dictionary at index, or null when index lies outside the list.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.source.local.entities.DictionaryEntity

internal fun selectedDictionary(
    index: Int,
    dictionaries: List<DictionaryEntity>,
): DictionaryEntity? = dictionaries.getOrNull(index)
