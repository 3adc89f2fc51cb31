/*
 * Drives a search screen that shows either paged search results or paged search history through
 * one shared flow of list events. Each request cancels the previous collection job and emits a
 * loading event. For every new PagingData it emits a clear event only when the display mode
 * changes, then the data tagged with its mode. The search and history paths share lastMode,
 * lastQuery and lastTrackedSearch, which let the search path skip repeated queries and send
 * analytics once per distinct non-empty query. History removals go through the repository, and
 * each emission of that flow reloads history.
 */
package com.talvelio.ui.main.search

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talvelio.data.enums.GeneralSearchModeEnum
import com.talvelio.data.enums.SearchItemTypeEnum
import com.talvelio.data.interfaces.GeneralSearchRow
import com.talvelio.data.models.GeneralSearchModel
import com.talvelio.data.models.PagingResultsDataModel
import com.talvelio.data.repository.SearchRepository
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.ui.main.search.adapter.GeneralSearchAdapter
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@HiltViewModel
class GeneralSearchViewModel @Inject constructor(
    val searchRepository: SearchRepository,
    private val learningAnalytics: LearningAnalytics
) :
    BaseViewModel() {

    /**
     * Set to true each time a search result page arrives; nothing in this class sets it back to
     * false.
     */
    var needScrollTop = false

    /**
     * With replay 0, events emitted while no collector is subscribed are lost, and with SUSPEND
     * and no extra buffer each emit waits until subscribed collectors accept the value.
     */
    private val _notifyList =
        MutableSharedFlow<PagingResultsDataModel<GeneralSearchRow, GeneralSearchModeEnum>>(
            replay = 0,
            onBufferOverflow = BufferOverflow.SUSPEND
        )
    val notifyList: SharedFlow<PagingResultsDataModel<GeneralSearchRow, GeneralSearchModeEnum>> get() = _notifyList

    /**
     * Updated only when results arrive, not when a search starts, so calling
     * generalSearchAll("cat") twice before the first page arrives passes the change check both
     * times, and the second call cancels the first.
     */
    var lastQuery = ""

    private var lastMode: GeneralSearchModeEnum = GeneralSearchModeEnum.NONE

    /**
     * Cleared by the history path, so a query typed again after showing history is tracked again.
     */
    private var lastTrackedSearch: String = ""

    private var listJob: Job? = null

    init {
        _notifyList.tryEmit(
            PagingResultsDataModel(
                listMode = GeneralSearchModeEnum.CLEAR_LIST_MODE
            )
        )
    }

    private fun isSearchQueryChanged(query: String): Boolean {
        if (lastQuery != query) {
            return true
        }
        return false
    }

    /**
     * An empty query skips analytics, but it still starts a search when it differs from lastQuery.
     */
    fun generalSearchAll(query: String, language: String) {
        if (isSearchQueryChanged(query)) {
            if (query.isNotEmpty() && query != lastTrackedSearch) {
                lastTrackedSearch = query
                learningAnalytics.track(
                    "search_explore_performed",
                    mapOf("query" to query)
                )
            }
            // Cancelling first keeps an older query's pages from being emitted after a newer
            // query's.
            listJob?.cancel()
            listJob = viewModelScope.launch {
                // cachedIn keeps the paged data in viewModelScope, and collectLatest drops work on
                // a PagingData as soon as a newer one arrives.
                searchRepository.generalSearchAll(query, language).cachedIn(viewModelScope)
                    .onStart {
                        _notifyList.emit(
                            PagingResultsDataModel(
                                listMode = GeneralSearchModeEnum.LOADING_MODE
                            )
                        )
                    }.collectLatest { searchResult ->

                        lastQuery = query
                        needScrollTop = true

                        // A clear event goes out only on a mode switch, such as history to
                        // results. Further result pages replace the list without clearing it.
                        if (lastMode != GeneralSearchModeEnum.SEARCH_RESULT_MODE) {
                            _notifyList.emit(
                                PagingResultsDataModel(
                                    listMode = GeneralSearchModeEnum.CLEAR_LIST_MODE
                                )
                            )
                        }

                        _notifyList.emit(
                            PagingResultsDataModel(
                                searchResult,
                                listMode = GeneralSearchModeEnum.SEARCH_RESULT_MODE
                            )
                        )

                        lastMode = GeneralSearchModeEnum.SEARCH_RESULT_MODE

                    }
            }
        }
    }

    fun generalSearchHistory() {
        lastTrackedSearch = ""
        listJob?.cancel()
        listJob = viewModelScope.launch {
            searchRepository.generalSearchHistory().cachedIn(viewModelScope).onStart {
                // Resetting lastQuery here means that after showing history, a search for "cat"
                // runs even if "cat" was the last query.
                lastQuery = ""
                _notifyList.emit(
                    PagingResultsDataModel(
                        listMode = GeneralSearchModeEnum.LOADING_MODE
                    )
                )
            }.collectLatest { searchResult ->

                if (lastMode != GeneralSearchModeEnum.HISTORY_ITEM_MODE) {
                    _notifyList.emit(
                        PagingResultsDataModel(
                            listMode = GeneralSearchModeEnum.CLEAR_LIST_MODE
                        )
                    )
                }

                _notifyList.emit(
                    PagingResultsDataModel(
                        searchResult,
                        listMode = GeneralSearchModeEnum.HISTORY_ITEM_MODE
                    )
                )

                lastMode = GeneralSearchModeEnum.HISTORY_ITEM_MODE

            }
        }
    }

    fun removeFromSearchHistory(id: String) {
        // Each emission reloads history, which cancels whatever list job is running.
        searchRepository.removeFromSearchHistory(id).onEach {
            generalSearchHistory()
        }.launchIn(viewModelScope)
    }

    fun addToSearchHistory(row: GeneralSearchRow) {
        // Runs on the IO dispatcher; the outcome is not reported back through notifyList.
        viewModelScope.launch(Dispatchers.IO) {
            searchRepository.addToSearchHistory(mapSearchRowToSearchModel(row))
        }
    }

    /**
     * Each of the four known row types maps to a model with its matching item type and the same
     * id, title, subtitle and thumbnail. Any other row throws IllegalArgumentException, which in
     * addToSearchHistory surfaces inside the launched coroutine.
     */
    private fun mapSearchRowToSearchModel(row: GeneralSearchRow): GeneralSearchModel {
        if (row is GeneralSearchAdapter.SearchPartRow) {
            return GeneralSearchModel(
                id = row.id,
                type = SearchItemTypeEnum.TYPE_PART,
                title = row.title,
                subtitle = row.subtitle,
                thumbnailUrl = row.thumbnailUrl
            )
        } else if (row is GeneralSearchAdapter.SearchTagRow) {
            return GeneralSearchModel(
                id = row.id,
                type = SearchItemTypeEnum.TYPE_TAG,
                title = row.title,
                subtitle = row.subtitle,
                thumbnailUrl = row.thumbnailUrl
            )
        } else if (row is GeneralSearchAdapter.SearchCategoryRow) {
            return GeneralSearchModel(
                id = row.id,
                type = SearchItemTypeEnum.TYPE_CATEGORY,
                title = row.title,
                subtitle = row.subtitle,
                thumbnailUrl = row.thumbnailUrl
            )
        } else if (row is GeneralSearchAdapter.SearchPersonRow) {
            return GeneralSearchModel(
                id = row.id,
                type = SearchItemTypeEnum.TYPE_PERSON,
                title = row.title,
                subtitle = row.subtitle,
                thumbnailUrl = row.thumbnailUrl
            )
        } else {
            throw IllegalArgumentException()
        }
    }

}
