package com.talvelio.ui.main.ai

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.update

/**
 * Blank and English variants map to "english". Unknown codes pass through trimmed and lowercased,
 * e.g. " PL " gives "pl".
 */
private fun AiDestination.apiLanguage(): String = when (language.trim().lowercase()) {
    "", "en", "en-gb", "en-us" -> "english"
    "tr" -> "turkish"
    "es" -> "spanish"
    "de" -> "german"
    "it" -> "italian"
    "ko" -> "korean"
    "fr" -> "french"
    "nl" -> "dutch"
    "pt" -> "portuguese"
    "ru" -> "russian"
    else -> language.trim().lowercase()
}

// Runs the action, storing the given error on failure and always clearing the busy flag.
private suspend fun AiViewModel.perform(
    error: AiError,
    action: suspend () -> Unit,
) {
    try {
        action()
    } catch (caught: CancellationException) {
        throw caught
    } catch (caught: Exception) {
        _state.update { it.copy(error = error) }
    } finally {
        _state.update { it.copy(busy = false) }
    }
}
