/*
 * Takes the repository's first emission for the word's wid; a null there throws, which
 * loadWordDefinitionLookup turns into Unavailable.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.source.local.entities.DefinitionEntity
import kotlinx.coroutines.flow.first

internal suspend fun WordBottomSheetViewModel.firstDefinition(
    word: LeitnerWordModel,
): DefinitionEntity = leitnerRepository.getDefinitionsByWid(word.wid).first()!!
