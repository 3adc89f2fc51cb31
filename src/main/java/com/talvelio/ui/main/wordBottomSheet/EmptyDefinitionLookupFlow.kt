/*
 * Builds a flow that emits a single null lookup, then completes.
 */
package com.talvelio.ui.main.wordBottomSheet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun emptyDefinitionLookupFlow(): Flow<WordDefinitionLookup?> = flow {
    emit(null)
}
