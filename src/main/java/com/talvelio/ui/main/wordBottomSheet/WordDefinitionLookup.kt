/*
 * Turns one word's stored definition into a flow of lookup states for English and Persian. Each
 * collection first emits a Loading pair. It then emits either an Unavailable pair after passing
 * the failure to onError, or a pair built from the fetched entity in which each language list
 * becomes Empty or Entries.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.DefinitionDetailsModel
import com.talvelio.data.source.local.entities.DefinitionEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class WordDefinitionLookup(
    val wid: Long,
    val english: WordLanguageDefinitions,
    val persian: WordLanguageDefinitions,
)

fun loadWordDefinitionLookup(
    wid: Long,
    fetchFirstDefinition: suspend () -> DefinitionEntity,
    onError: (Throwable) -> Unit,
): Flow<WordDefinitionLookup> = flow {
    emit(
        WordDefinitionLookup(
            wid = wid,
            english = WordLanguageDefinitions.Loading,
            persian = WordLanguageDefinitions.Loading,
        ),
    )

    val entity = try {
        fetchFirstDefinition()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(e)
        emit(
            WordDefinitionLookup(
                wid = wid,
                english = WordLanguageDefinitions.Unavailable,
                persian = WordLanguageDefinitions.Unavailable,
            ),
        )
        return@flow
    }

    emit(
        WordDefinitionLookup(
            wid = wid,
            english = entity.englishDefinitions.toLookup(),
            persian = entity.persianDefinitions.toLookup(),
        ),
    )
}

/**
 * An empty list yields Empty; any other list is wrapped as it is in Entries.
 */
private fun List<DefinitionDetailsModel>.toLookup(): WordLanguageDefinitions =
    if (isEmpty()) {
        WordLanguageDefinitions.Empty
    } else {
        WordLanguageDefinitions.Entries(this)
    }
