package com.talvelio.ui.main.wordBottomSheet

import androidx.compose.runtime.State
import com.talvelio.data.source.local.entities.DictionaryEntity

/**
 * Dictionary picker state: the loaded dictionary, the available dictionaries,
 * the selected index and the selection callback.
 */
data class DictionaryState(
    val loadDictionary: State<LoadDictionary>,
    val availableDictionaries: State<List<DictionaryEntity>>,
    val currentIndex: State<Int>,
    val onDictionarySelected: (Int) -> Unit,
)
