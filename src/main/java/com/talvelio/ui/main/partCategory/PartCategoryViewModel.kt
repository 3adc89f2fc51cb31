/*
 * Runs a paged parts search for a tag or category and republishes each PagingData emission through
 * a shared flow that replays the latest one. A new search starts only when tag, category, sort or
 * language differ from the last values, which are recorded when that search emits; the previous
 * collection is cancelled first. View tracking fires once per view model, and only for a positive
 * numeric id.
 */
package com.talvelio.ui.main.partCategory

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import com.talvelio.data.enums.SortByPartResourcesEnum
import com.talvelio.data.models.PagingResultsDataModel
import com.talvelio.data.models.PartCategoryInputModel
import com.talvelio.data.models.PartResourceModel
import com.talvelio.data.repository.SearchRepository
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class PartCategoryViewModel @Inject constructor(
    val searchRepository: SearchRepository,
    private val learningAnalytics: LearningAnalytics
) : BaseViewModel() {

    var lastTag: String = ""
    var lastCategory: String = ""
    var lastSorted: SortByPartResourcesEnum = SortByPartResourcesEnum.NEWEST
    private var lastLanguage: String = "english"
    /**
     * -1 before a search's first emission and incremented on each emission, so the first emission
     * makes it 0.
     */
    var page = -1
    private var searchJob: Job? = null

    /**
     * Replay 1 gives a new collector the latest result; once the one extra buffer slot is full,
     * emit suspends until slow collectors catch up.
     */
    private val _notifyList =
        MutableSharedFlow<PagingResultsDataModel<PartResourceModel, Unit>>(
            1,
            1,
            BufferOverflow.SUSPEND
        )

    val notifyList: SharedFlow<PagingResultsDataModel<PartResourceModel, Unit>>
        get() = _notifyList

    private var trackedView = false

    internal fun trackViewed(input: PartCategoryInputModel) {
        if (trackedView) return
        // A non-empty tag id wins over the category.
        val (id, type, title) = if (input.tagId.isNotEmpty()) {
            Triple(input.tagId, "tag", input.tagTitle)
        } else {
            Triple(input.categoryId, "category", input.categoryTitle)
        }
        // E.g. "42" tracks id 42, while "abc" or "0" returns without setting trackedView, so a
        // later call may still track.
        val parsedId = id.toLongOrNull()?.takeIf { it > 0 } ?: return
        trackedView = true
        learningAnalytics.track(
            "tag_or_category_viewed",
            mapOf(
                "id" to parsedId.toString(),
                "type" to type,
                "name" to title
            )
        )
    }

    fun searchPartsByCategoryTag(
        input: PartCategoryInputModel,
        sortedBy: SortByPartResourcesEnum,
        language: String
    ) {
        if (isQueryChanged(input, sortedBy, language)) {
            page = -1
            // Stops the old query's flow so its pages cannot overwrite the new results.
            searchJob?.cancel()
            searchJob = searchRepository.searchParts(input.tagId, input.categoryId, sortedBy.api_value, language = language).cachedIn(viewModelScope)
                .onEach { data ->
                    page++
                    ZLog.i("page=>${page}", tag = "ffsdn3dsxz")
                    // The last* fields change only once data arrives, so an identical call made
                    // before then still counts as changed and restarts the search.
                    lastCategory = input.categoryId
                    lastTag = input.tagId
                    lastLanguage = language
                    lastSorted = sortedBy
                    _notifyList.emit(
                        PagingResultsDataModel(
                            data,
                            false,
                            Unit
                        )
                    )
                }.launchIn(viewModelScope)
        }
    }

    private fun isQueryChanged(
        input: PartCategoryInputModel,
        sortedBy: SortByPartResourcesEnum, language: String
    ): Boolean {
        // Given the initial values, a first call with an empty tag and category, NEWEST and
        // "english" counts as unchanged and launches nothing.
        return lastTag != input.tagId ||
                lastCategory != input.categoryId ||
                lastLanguage != language ||
                lastSorted != sortedBy
    }

}
