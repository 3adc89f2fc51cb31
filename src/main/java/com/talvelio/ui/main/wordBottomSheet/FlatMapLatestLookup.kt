package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the definition lookup of the given word, or a single null when there is no word.
internal suspend fun WordBottomSheetViewModel.lookupDefinitions(
    collector: FlowCollector<WordDefinitionLookup?>,
    model: LeitnerWordModel?,
) {
    val flow = model?.let {
        // Both the first-definition fetch and the lookup use this same model's wid.
        loadWordDefinitionLookup(
            wid = it.wid,
            fetchFirstDefinition = { firstDefinition(it) },
            onError = this::handleDefinitionsError,
        )
    } ?: emptyDefinitionLookupFlow()

    // Suspends until the chosen flow completes, forwarding every lookup to the collector.
    collector.emitAll(flow)
}
