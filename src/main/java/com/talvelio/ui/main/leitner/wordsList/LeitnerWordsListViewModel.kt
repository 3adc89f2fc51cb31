/*
 * Backs a Leitner word-list screen, exposing the words of one search scope both as a paged stream
 * and as a one-shot sorted list. On creation the scope is read from saved state and a Pager is
 * started whose PagingData is re-emitted through notifyList. The Pager keeps a reference to
 * whichever paging source it built last, so invalidateList can make it rebuild a source with the
 * same sort order and scope. getAllLearningWordList is separate: it loads every word of a scope
 * from the repository and emits one sorted list.
 */
package com.talvelio.ui.main.leitner.wordsList

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.emitInScope
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.leitner.main.LeitnerWordsPagingSource
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class LeitnerWordsListViewModel
@Inject constructor(
    val leitnerRepository: LeitnerRepository,
    val appSettingManager: AppSettingManager,
    val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    // With replay = 1, a collector that subscribes late, such as a recreated screen, still
    // receives the latest PagingData.
    private val _notifyList = MutableSharedFlow<PagingData<LeitnerWordModel>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val notifyList: SharedFlow<PagingData<LeitnerWordModel>>
        get() = _notifyList


    // With replay = 0, a list emitted while nothing is collecting is lost, so the screen must
    // collect before calling getAllLearningWordList.
    private val _allLearningWordList = MutableSharedFlow<List<LeitnerWordModel>>(
        replay = 0,
        onBufferOverflow = BufferOverflow.SUSPEND)
    val allLearningWordList: SharedFlow<List<LeitnerWordModel>>
        get() = _allLearningWordList

    private val _removeWordsEvent = MutableSharedFlow<Unit>(
        replay = 0,
        onBufferOverflow = BufferOverflow.SUSPEND)
    val removeWordsEvent: SharedFlow<Unit>
        get() = _removeWordsEvent


    private var pagingSource : LeitnerWordsPagingSource? = null

    // LEARNING is not a valid sort order for the paged list
    var sortedBy = SortByWordLeitnerEnum.LAST_UPDATED
    set(value) {
        // Assigning LEARNING throws IllegalArgumentException. A new value only takes effect on the
        // next getAllLeitnerWords call, because each paging source receives the order when the
        // Pager is built.
        require(value != SortByWordLeitnerEnum.LEARNING)
        field = value
    }

    // This block runs after sortedBy is initialised, so the first paged list uses LAST_UPDATED. It
    // fails with a NullPointerException if the screen was opened without a "scope" argument.
    init {
        val searchWordScopeEnum = savedStateHandle.get<SearchWordScopeEnum>("scope")!!
        getAllLeitnerWords(searchWordScopeEnum)
    }

    fun getAllLearningWordList(
        leitnerWordStateEnum: SearchWordScopeEnum,
        sortedBy : SortByWordLeitnerEnum
    ){
        viewModelScope.launch(Dispatchers.IO) {
            // The parameter sortedBy shadows the property. REMOVE emits nothing.
            when(sortedBy){
                SortByWordLeitnerEnum.REMOVE -> {
                   //todo نیازی نیست
                }

                SortByWordLeitnerEnum.ALPHANUMERIC ->
                    _allLearningWordList.emit(
                        leitnerRepository.getLeitnerWords(leitnerWordStateEnum).sortedBy { it.text })

                SortByWordLeitnerEnum.LAST_UPDATED -> {
                    _allLearningWordList.emit(leitnerRepository.getLeitnerWords(leitnerWordStateEnum)
                        .sortedBy { it.last_study_date })

                }


                // The sort is on a Boolean, so words where isLearning() is false come before
                // learning ones. The sort is stable, so repository order is kept within each
                // group.
                SortByWordLeitnerEnum.LEARNING -> {
                    _allLearningWordList.emit(leitnerRepository.getLeitnerWords(leitnerWordStateEnum)
                        .sortedBy { it.isLearning() })

                }

            }
        }
    }

    fun getAllLeitnerWords(scope: SearchWordScopeEnum) {
        ZLog.i("getAllLeitnerWords, scope=$scope", null, "ffsdn4sqz")
        // cachedIn keeps loaded pages in viewModelScope, so re-collecting notifyList does not
        // reload them from the repository.
        getAllLeitnerWordsPagingData(sortBy = sortedBy, scope = scope)
            .cachedIn(viewModelScope)
            .onEach { data -> _notifyList.emitInScope(data, viewModelScope) }
            .launchIn(viewModelScope)
    }
    private fun getAllLeitnerWordsPagingData(
        sortBy: SortByWordLeitnerEnum,
        scope : SearchWordScopeEnum
    ): Flow<PagingData<LeitnerWordModel>> {
        ZLog.i("getAllLeitnerWordsPagingData, scope=$scope", null, "ffsdn4sqz")
        val config = PagingConfig(
            pageSize = LeitnerWordsPagingSource.LEITNER_WORDS_DEFAULT_PER_PAGE,
            prefetchDistance = 10
        )
        // The Pager calls this factory for the first load and again after each invalidation.
        // Storing each new source in pagingSource keeps invalidateList pointed at the current one.
        val pager = Pager(config, initialKey = LeitnerWordsPagingSource.LEITNER_WORDS_INITIAL_PAGE) {
            LeitnerWordsPagingSource(sortBy, scope, leitnerRepository).also { pagingSource = it }
        }
        return pager.flow
    }

    fun invalidateList(){
        ZLog.i("invalidateList", null, "ffsdn1wsaZ")
        // This does nothing until the Pager has built its first source.
        pagingSource?.invalidate()
    }
}
