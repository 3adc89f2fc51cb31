/*
 * Builds a paged stream of general categories and republishes each PagingData snapshot, wrapped in
 * a PagingResultsDataModel with Unit as list mode, through a replaying shared flow that the screen
 * collects. Collection starts once, from the constructor, and runs in viewModelScope until the
 * ViewModel is cleared. A failure in the stream goes to handleError together with a retry lambda
 * that starts a fresh Pager and collection.
 */
package com.talvelio.ui.main.category

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talvelio.data.models.GeneralCategoryModel
import com.talvelio.data.models.PagingResultsDataModel
import com.talvelio.data.repository.SearchRepository
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.log.ZLog
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class GeneralCategoryViewModel @Inject constructor(
    val searchRepository: SearchRepository,
    val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * Replay of 1 gives a collector that subscribes later, such as a recreated view, the latest
     * snapshot at once; with SUSPEND, emit waits instead of dropping a snapshot when the extra
     * buffer slot is full.
     */
    private val _notifyList = MutableSharedFlow<PagingResultsDataModel<GeneralCategoryModel, Unit>>(
        replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.SUSPEND
    )
    val notifyList: SharedFlow<PagingResultsDataModel<GeneralCategoryModel, Unit>> = _notifyList

    init {
        ZLog.i(tag = "GeneralCategoryViewModel", message = "ffsdn4sqz")
        getGeneralCategory()
    }
    private fun getGeneralCategory(){
        searchCategories().onEach { data ->
            _notifyList.emit(PagingResultsDataModel(data, listMode = Unit))
        }.catch {
            // The retry lambda calls getGeneralCategory again, which builds a new Pager rather
            // than resuming the failed flow.
            handleError(it) {
                getGeneralCategory()
            }
        }.launchIn(viewModelScope)
    }
    private fun searchCategories(): Flow<PagingData<GeneralCategoryModel>> {
        // cachedIn keeps loaded pages in viewModelScope so that a collector subscribing again
        // receives them without reloading.
        return Pager(
            config = PagingConfig(
                pageSize = SearchRepository.GENERAL_CATEGORY_DEFAULT_PER_PAGE,
                prefetchDistance = SearchRepository.GENERAL_CATEGORY_PRE_FETCH_DISTANCE
            ),
            initialKey = "",
            pagingSourceFactory = {
                GeneralCategoryPagingSource(
                    repository = searchRepository
                )
            }
        ).flow.cachedIn(viewModelScope)
    }

}
