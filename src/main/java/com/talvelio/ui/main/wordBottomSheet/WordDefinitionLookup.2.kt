package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.DefinitionDetailsModel
import com.talvelio.data.source.local.entities.DefinitionEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits Loading for both languages first, then exactly one final state. One call loads both
 * languages, so they always share the same outcome.
 */
fun loadWordDefinitionLookup(
    wid: Long,
    loadDefinitions: suspend () -> DefinitionEntity,
    onFailure: (Throwable) -> Unit,
): Flow<WordDefinitionLookup> = flow {
    emit(
        WordDefinitionLookup(
            wid = wid,
            englishDefinitions = WordLanguageDefinitions.Loading,
            persianDefinitions = WordLanguageDefinitions.Loading,
        ),
    )

    val entity = try {
        loadDefinitions()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onFailure(e)
        emit(
            WordDefinitionLookup(
                wid = wid,
                englishDefinitions = WordLanguageDefinitions.Unavailable,
                persianDefinitions = WordLanguageDefinitions.Unavailable,
            ),
        )
        // Ends the flow after the failure state, since no entity exists to map.
        return@flow
    }

    emit(
        WordDefinitionLookup(
            wid = wid,
            englishDefinitions = entity.englishDefinitions.toLookup(),
            persianDefinitions = entity.persianDefinitions.toLookup(),
        ),
    )
}

/**
 * An empty list becomes Empty, kept apart from Unavailable, which only means loading failed.
 */
private fun List<DefinitionDetailsModel>.toLookup(): WordLanguageDefinitions =
    if (isEmpty()) {
        WordLanguageDefinitions.Empty
    } else {
        WordLanguageDefinitions.Entries(this)
    }
