/*
 * Builds a paged list of Leitner words as soon as the ViewModel is created. The list uses the
 * current sortedBy and the user-word scope, is cached in viewModelScope, and each PagingData is
 * pushed into a shared flow that replays one value. Word counts load only when asked for and go
 * out through a flow with no replay; a failure there becomes a model of zeros. The Pager's factory
 * remembers the newest paging source so that invalidateList can force a reload.
 */
package com.talvelio.ui.main.leitner.main

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LeitnerWordsCountModel
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.emitInScope
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class LeitnerMainViewModel @Inject constructor(
    val leitnerRepository: LeitnerRepository,
    val appSettingManager: AppSettingManager,
) : BaseViewModel() {

    /**
     * A replay of 1 lets a collector that subscribes after an emission still get the newest
     * PagingData.
     */
    private val _notifyList =
        MutableSharedFlow<PagingData<LeitnerWordModel>>(1, 0, BufferOverflow.SUSPEND)
    val notifyList: SharedFlow<PagingData<LeitnerWordModel>> get() = _notifyList
    /**
     * With no replay and no buffer, counts emitted while nobody collects are dropped, and emit
     * waits for active collectors.
     */
    private val _wordsCountEvent =
        MutableSharedFlow<LeitnerWordsCountModel>(0, 0, BufferOverflow.SUSPEND)
    val wordsCountEvent: SharedFlow<LeitnerWordsCountModel> get() = _wordsCountEvent

    private var pagingSource: LeitnerWordsPagingSource? = null

    /**
     * Read only when getAllLeitnerWords builds a Pager, so a change shows up on the next call; the
     * setter throws IllegalArgumentException for LEARNING.
     */
    var sortedBy: SortByWordLeitnerEnum = SortByWordLeitnerEnum.LAST_UPDATED
        set(value) {
            require(value != SortByWordLeitnerEnum.LEARNING)
            field = value
        }


    init {
        getAllLeitnerWords()
    }

    fun getLeitnerWordsCount() {
        leitnerRepository.getLeitnerWordsCount()
            .catch {
                handleError(it)
                // Sends zeros after the error is handled, so listeners still receive a count.
                emit(LeitnerWordsCountModel(0, 0, 0, 0, 0, 0, 0))
            }
            .onEach { _wordsCountEvent.emit(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Each call creates a new Pager with the current sortedBy and starts another collection in
     * viewModelScope.
     */
    fun getAllLeitnerWords() {
        getAllLeitnerWordsPagingData(sortedBy, SearchWordScopeEnum.USER_WORDS)
            .cachedIn(viewModelScope)
            .onEach {
                _notifyList.emitInScope(it, viewModelScope, EmptyCoroutineContext)
            }.launchIn(viewModelScope)
    }

    fun invalidateList() {
        ZLog.i("invalidateList", tag = "ffsdn1wsaZ")
        // Invalidating makes the Pager call its factory again, which reloads from the initial key;
        // before the first load the source is null and nothing happens.
        pagingSource?.invalidate()
    }

    private fun getAllLeitnerWordsPagingData(
        sortBy: SortByWordLeitnerEnum,
        scope: SearchWordScopeEnum
    ): Flow<PagingData<LeitnerWordModel>> = Pager(
        config = PagingConfig(
            pageSize = LeitnerWordsPagingSource.LEITNER_WORDS_DEFAULT_PER_PAGE,
            prefetchDistance = 1
        ),
        initialKey = LeitnerWordsPagingSource.LEITNER_WORDS_INITIAL_PAGE,
        pagingSourceFactory = {
            LeitnerWordsPagingSource(sortBy, scope, leitnerRepository).also { pagingSource = it }
        }
    ).flow
}
