/*
 * Loads explore rows per language from the search repository and publishes them as ExploreState
 * through a state flow. Selecting a language cancels any running load, stores the choice in the
 * saved state, and either shows rows already cached for that language or starts a new load. Each
 * feed result drops unknown row types, caches the rows by language and may replace the offered
 * languages. Failures clear the loading flag and go to the base error handler with a retry.
 */
package com.talvelio.ui.main.explore

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.enums.ExploreRowTypeEnum
import com.talvelio.data.models.ExploreRowModel
import com.talvelio.data.repository.LexemeDownloadScheduler
import com.talvelio.data.repository.SearchRepository
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class ExploreViewModel @Inject internal constructor(
    private val searchRepository: SearchRepository,
    private val learningAnalytics: LearningAnalytics,
    private val savedStateHandle: SavedStateHandle,
    private val lexemeDownloads: LexemeDownloadScheduler,
) : BaseViewModel() {

    /**
     * Only one feed load runs at a time: getAllExplores returns early while this job is active.
     */
    private var request: Job? = null

    /**
     * When the saved value maps to no language, English is used.
     */
    private val initialLanguage = ExploreLanguage.fromApiValue(savedStateHandle[LANGUAGE]) ?: ExploreLanguage.ENGLISH

    private val _state = MutableStateFlow(ExploreState(language = initialLanguage))
    internal val state = _state.asStateFlow()

    private val loadedRows = mutableMapOf<ExploreLanguage, List<ExploreRowModel>>()

    internal fun trackRowInteraction(event: String, name: String) {
        learningAnalytics.track(event, mapOf("row_name" to name))
    }

    internal fun selectLanguage(language: ExploreLanguage) {
        val currentState = _state.value
        if (language !in currentState.languages) return

        if (language != currentState.language) {
            // Cancelling first lets getAllExplores below start a new load, and stops the old
            // language's results from reaching state.
            request?.cancel()
            savedStateHandle[LANGUAGE] = language.apiValue
            val cachedRows = loadedRows[language]
            _state.value = currentState.copy(
                language = language,
                rows = cachedRows,
                isLoading = cachedRows == null,
            )
            if (cachedRows == null) getAllExplores()
        }

        // This runs even when the language is unchanged, so reselecting a non-English language
        // enqueues its download again.
        if (language != ExploreLanguage.ENGLISH) lexemeDownloads.enqueue(language)
    }

    fun getAllExplores() {
        if (request?.isActive == true) return

        // The language is captured before launching so the result is cached under the language it
        // was requested for.
        val language = _state.value.language
        _state.value = _state.value.copy(isLoading = true)
        request = searchRepository.explore(language)
            .onEach { feed ->
                val currentState = _state.value
                val nextRows = feed.rows.filter { it.type != ExploreRowTypeEnum.TYPE_UNKNOWN }
                // Drop cached rows of languages the feed no longer offers
                if (feed.languages.isNotEmpty()) loadedRows.keys.retainAll(feed.languages.toSet())
                loadedRows[language] = nextRows
                // An empty language list in the feed keeps the languages offered before.
                _state.value = currentState.copy(
                    languages = feed.languages.ifEmpty { currentState.languages },
                    rows = nextRows,
                    isLoading = false,
                )
            }
            .catch { exception ->
                _state.value = _state.value.copy(isLoading = false)
                // The retry lambda reruns the whole load for the language current at that time.
                handleError(throwable = exception, subject = "getAllExplores") { getAllExplores() }
            }
            .launchIn(viewModelScope)
    }

    private companion object {
        const val LANGUAGE = "exploreLanguage"
    }
}
